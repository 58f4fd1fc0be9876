/*
 * Compares the running device against a fixed table of attribute profiles and reports which ones
 * fit. Each DeviceProfile holds up to eight optional expected values, checked against
 * android.os.Build fields or against key/value lines read from a file. findMatches calls
 * isEmulator on every profile and keeps those whose defined attributes all matched. expectedCount
 * is fixed when a profile is built, while matchCount is mutable state that every isEmulator call
 * overwrites. toJson exports only a profile's non-null attributes.
 */
package com.zallador.talsec.security

import android.os.Build
import java.io.File
import java.util.Scanner
import org.json.JSONException
import org.json.JSONObject

class DeviceProfiles {
    /**
     * Assigned once in the init block. After that the list never changes, so findMatches always
     * walks the same profiles in the same order.
     */
    val profiles: List<DeviceProfile>

    /**
     * A null attribute means "don't check this". assumedEmulatorBrand is counted by neither
     * isEmulator nor countNonNullFields, so it has no effect on whether a profile matches.
     */
    class DeviceProfile(
        val roProduct: String? = null,
        val roHardware: String? = null,
        val roBoard: String? = null,
        val roCpuAbi: String? = null,
        val roDevice: String? = null,
        val roModel: String? = null,
        val roRelease: String? = null,
        val cpuInfo: String? = null,
        var assumedEmulatorBrand: String? = null,
    ) {
        // Computed once, after the constructor values are stored. The attributes are all val, so
        // it stays equal to the number of non-null checkable attributes. A profile with only
        // roDevice and roRelease set gets 2.
        @JvmField
        val expectedCount: Int = countNonNullFields()

        // Public and mutable, and rewritten on each isEmulator call. It reflects only the most
        // recent call on this profile.
        @JvmField
        var matchCount = 0

        // The profile matches only when every attribute it defines matches the device.
        fun isEmulator(): Boolean {
            // Resetting here keeps counts from earlier calls from adding up. Without it, a second
            // call could reach or pass expectedCount by accumulation.
            matchCount = 0
            // The ifs are independent statements, so every defined attribute is evaluated even
            // after one has failed. Example: expectedCount 2, device matches but release differs,
            // so matchCount is 1 and the result is false. A profile with no attributes has 0 == 0
            // and returns true.
            if (roProduct != null && productContains(roProduct)) matchCount++
            if (roHardware != null && hardwareContains(roHardware)) matchCount++
            if (roBoard != null && boardContains(roBoard)) matchCount++
            if (roCpuAbi != null && abisContains(roCpuAbi)) matchCount++
            if (roDevice != null && deviceEquals(roDevice)) matchCount++
            if (roModel != null && modelEquals(roModel)) matchCount++
            if (roRelease != null && releaseEquals(roRelease)) matchCount++
            if (cpuInfo != null && cpuInfoContains(cpuInfo)) matchCount++

            return matchCount == expectedCount
        }

        // Must test exactly the same attributes that isEmulator tests. If an attribute is added to
        // one method and not the other, a full match can never equal the count, or can equal it
        // too easily.
        fun countNonNullFields(): Int {
            var count = 0
            if (roProduct != null) count++
            if (roHardware != null) count++
            if (roBoard != null) count++
            if (roCpuAbi != null) count++
            if (roDevice != null) count++
            if (roModel != null) count++
            if (roRelease != null) count++
            if (cpuInfo != null) count++
            return count
        }

        // Substring test against Build.HARDWARE. A null field gives false through the elvis
        // operator. A NoSuchFieldError on platforms lacking the field also ends in false; the two
        // StringCipher results in the catch are discarded.
        fun hardwareContains(value: String): Boolean {
            return try {
                Build.HARDWARE?.contains(value) ?: false
            } catch (e: NoSuchFieldError) {
                StringCipher.decodeString("")
                StringCipher.xorDecode(StringCipher.hexToBytes(""))
                false
            }
        }

        // Reads the file again on every call, with no caching. Each line is split on a separator;
        // the first token becomes the key and the second becomes the value.
        fun readProperties(): Map<String, String> {
            val properties = mutableMapOf<String, String>()
            try {
                // use closes the Scanner, and with it the file, even when reading throws.
                Scanner(File(StringCipher.decodeString(""))).use { scanner ->
                    while (scanner.hasNextLine()) {
                        val line = scanner.nextLine()
                        val tokens =
                            line.split(StringCipher.xorDecode(StringCipher.hexToBytes("")))
                        // Lines without the separator yield one token and are skipped. If the
                        // separator appears twice, only the text between its first and second
                        // occurrences becomes the value.
                        if (tokens.size > 1) {
                            // The predicate trims every character at or below space, which
                            // includes tabs and other control characters, not only spaces.
                            val key = tokens[0].trim { it <= ' ' }
                            val value = tokens[1].trim { it <= ' ' }
                            // When a key repeats, the later line overwrites the earlier value.
                            properties[key] = value
                        }
                    }
                }
            } catch (ignored: Exception) {
            }
            // Any exception ends reading quietly. The result holds whatever lines were parsed
            // before the failure, or is empty if the file could not be opened.
            return properties
        }

        // Looks up three keys in the freshly read map and does a substring test on each, stopping
        // at the first hit. A missing key gives null, and null == true is false, so absent entries
        // simply don't match.
        fun cpuInfoContains(value: String): Boolean {
            val properties = readProperties()
            return properties[StringCipher.decodeString("")]
                ?.contains(value) == true
                    || properties[StringCipher.xorDecode(StringCipher.hexToBytes(""))]
                    ?.contains(value) == true
                    || properties[StringCipher.xorDecode(StringCipher.hexToBytes(""))]
                    ?.contains(value) == true
        }

        // Build.SUPPORTED_ABIS is an array, so contains here means exact element equality, not
        // substring. This differs from the other contains checks. Devices without the field throw
        // NoSuchFieldError, which yields false.
        fun abisContains(value: String): Boolean {
            return try {
                // If any ABI string equals value exactly, the result is true. A partial string
                // such as a prefix does not match.
                Build.SUPPORTED_ABIS?.contains(value) ?: false
            } catch (e: NoSuchFieldError) {
                StringCipher.decodeString("")
                StringCipher.xorDecode(StringCipher.hexToBytes(""))
                false
            }
        }

        // Substring test on Build.BOARD, falling back to false when the field is null or missing.
        fun boardContains(value: String): Boolean {
            return try {
                Build.BOARD?.contains(value) ?: false
            } catch (e: NoSuchFieldError) {
                StringCipher.decodeString("")
                StringCipher.xorDecode(StringCipher.hexToBytes(""))
                false
            }
        }

        // Exact, case-sensitive equality with Build.DEVICE. A substring of the device name does
        // not match.
        fun deviceEquals(value: String): Boolean {
            return try {
                value == Build.DEVICE
            } catch (e: NoSuchFieldError) {
                StringCipher.decodeString("")
                StringCipher.xorDecode(StringCipher.hexToBytes(""))
                false
            }
        }

        // Exact, case-sensitive equality with Build.MODEL.
        fun modelEquals(value: String): Boolean {
            return try {
                value == Build.MODEL
            } catch (e: NoSuchFieldError) {
                StringCipher.decodeString("")
                StringCipher.xorDecode(StringCipher.hexToBytes(""))
                false
            }
        }

        // Substring test on Build.PRODUCT, so a profile value that is a fragment of the product
        // name still matches.
        fun productContains(value: String): Boolean {
            return try {
                Build.PRODUCT?.contains(value) ?: false
            } catch (e: NoSuchFieldError) {
                StringCipher.decodeString("")
                StringCipher.xorDecode(StringCipher.hexToBytes(""))
                false
            }
        }

        // Exact equality with the release string. Putting the property on the left is null-safe,
        // since Kotlin's == handles a null receiver.
        fun releaseEquals(value: String): Boolean {
            return try {
                Build.VERSION.RELEASE == value
            } catch (e: NoSuchFieldError) {
                StringCipher.decodeString("")
                StringCipher.xorDecode(StringCipher.hexToBytes(""))
                false
            }
        }

        // Adds one key per non-null attribute in a fixed order. If put throws JSONException, the
        // later keys are skipped and the partly filled object is returned rather than an error.
        fun toJson(): JSONObject {
            val json = JSONObject()
            try {
                if (roProduct != null) json.put(StringCipher.decodeString(""), roProduct)
                if (roHardware != null) json.put(StringCipher.decodeString(""), roHardware)
                if (roBoard != null) json.put(StringCipher.decodeString(""), roBoard)
                if (roCpuAbi != null) json.put(StringCipher.decodeString(""), roCpuAbi)
                if (roDevice != null) json.put(StringCipher.decodeString(""), roDevice)
                if (roModel != null) json.put(StringCipher.decodeString(""), roModel)
                if (roRelease != null) json.put(StringCipher.decodeString(""), roRelease)
                if (cpuInfo != null) json.put(StringCipher.decodeString(""), cpuInfo)
            } catch (ignored: JSONException) {
            }
            return json
        }

        // Thirteen string constants, each computed once when the companion object is first
        // initialised.
        companion object {
            @JvmField
            val LABEL_0: String = StringCipher.decodeString("")
            @JvmField
            val LABEL_1: String =
                StringCipher.xorDecode(StringCipher.hexToBytes(""))
            @JvmField
            val LABEL_2: String =
                StringCipher.xorDecode(StringCipher.hexToBytes(""))
            @JvmField
            val LABEL_3: String =
                StringCipher.xorDecode(StringCipher.hexToBytes(""))
            @JvmField
            val LABEL_4: String =
                StringCipher.xorDecode(StringCipher.hexToBytes(""))
            @JvmField
            val LABEL_5: String =
                StringCipher.xorDecode(StringCipher.hexToBytes(""))
            @JvmField
            val LABEL_6: String =
                StringCipher.xorDecode(StringCipher.hexToBytes(""))
            @JvmField
            val LABEL_7: String =
                StringCipher.xorDecode(StringCipher.hexToBytes(""))
            @JvmField
            val LABEL_8: String =
                StringCipher.xorDecode(StringCipher.hexToBytes(""))
            @JvmField
            val LABEL_9: String =
                StringCipher.xorDecode(StringCipher.hexToBytes(""))
            @JvmField
            val LABEL_10: String =
                StringCipher.xorDecode(StringCipher.hexToBytes(""))
            @JvmField
            val LABEL_11: String =
                StringCipher.xorDecode(StringCipher.hexToBytes(""))
            @JvmField
            val LABEL_12: String =
                StringCipher.xorDecode(StringCipher.hexToBytes(""))
        }
    }

    /**
     * The arguments are positional in constructor order: product, hardware, board, ABI, device,
     * model, release, cpuInfo, then assumedEmulatorBrand. Moving a value shifts it into a
     * different attribute. The first entry defines only roDevice; each of the other thirty defines
     * exactly two attributes. The six entries with cpuInfo each reread the file during every
     * findMatches call.
     */
    init {
        profiles = listOf(
            DeviceProfile(null, null, null, null, StringCipher.decodeString(""), null, null, null, StringCipher.decodeString("")),
            DeviceProfile(StringCipher.decodeString(""), null, null, null, null, null, StringCipher.decodeString(""), null, StringCipher.decodeString("")),
            DeviceProfile(null, null, null, null, StringCipher.decodeString(""), null, StringCipher.decodeString(""), null, StringCipher.decodeString("")),
            DeviceProfile(null, null, null, StringCipher.decodeString(""), null, StringCipher.decodeString(""), null, null, StringCipher.decodeString("")),
            DeviceProfile(StringCipher.decodeString(""), null, null, null, null, null, StringCipher.decodeString(""), null, StringCipher.decodeString("")),
            DeviceProfile(StringCipher.decodeString(""), null, null, null, null, null, StringCipher.decodeString(""), null, StringCipher.decodeString("")),
            DeviceProfile(null, null, null, null, null, StringCipher.decodeString(""), StringCipher.decodeString(""), null, StringCipher.decodeString("")),
            DeviceProfile(null, null, null, null, null, StringCipher.decodeString(""), StringCipher.decodeString(""), null, StringCipher.decodeString("")),
            DeviceProfile(null, null, null, StringCipher.decodeString(""), null, StringCipher.decodeString(""), null, null, StringCipher.decodeString("")),
            DeviceProfile(null, null, null, StringCipher.decodeString(""), null, StringCipher.decodeString(""), null, null, StringCipher.decodeString("")),
            DeviceProfile(null, null, null, StringCipher.decodeString(""), null, StringCipher.decodeString(""), null, null, StringCipher.decodeString("")),
            DeviceProfile(null, null, null, StringCipher.decodeString(""), null, StringCipher.decodeString(""), null, null, StringCipher.decodeString("")),
            DeviceProfile(null, null, null, StringCipher.decodeString(""), null, StringCipher.decodeString(""), null, null, StringCipher.decodeString("")),
            DeviceProfile(null, null, null, StringCipher.decodeString(""), null, StringCipher.decodeString(""), null, null, StringCipher.decodeString("")),
            DeviceProfile(null, null, null, StringCipher.decodeString(""), null, StringCipher.decodeString(""), null, null, StringCipher.decodeString("")),
            DeviceProfile(null, null, null, StringCipher.decodeString(""), null, StringCipher.decodeString(""), null, null, StringCipher.decodeString("")),
            DeviceProfile(null, null, null, StringCipher.decodeString(""), null, StringCipher.decodeString(""), null, null, StringCipher.decodeString("")),
            DeviceProfile(null, null, null, StringCipher.decodeString(""), null, StringCipher.decodeString(""), null, null, StringCipher.decodeString("")),
            DeviceProfile(null, null, null, StringCipher.decodeString(""), null, StringCipher.decodeString(""), null, null, StringCipher.decodeString("")),
            DeviceProfile(null, null, null, StringCipher.decodeString(""), null, StringCipher.decodeString(""), null, null, StringCipher.decodeString("")),
            DeviceProfile(null, null, null, StringCipher.decodeString(""), null, StringCipher.decodeString(""), null, null, StringCipher.decodeString("")),
            DeviceProfile(null, null, null, StringCipher.decodeString(""), null, StringCipher.decodeString(""), null, null, StringCipher.decodeString("")),
            DeviceProfile(null, null, null, StringCipher.decodeString(""), null, StringCipher.decodeString(""), null, null, StringCipher.decodeString("")),
            DeviceProfile(null, null, null, StringCipher.decodeString(""), null, StringCipher.decodeString(""), null, null, StringCipher.decodeString("")),
            DeviceProfile(null, null, null, StringCipher.decodeString(""), null, StringCipher.decodeString(""), null, null, StringCipher.decodeString("")),
            DeviceProfile(null, StringCipher.decodeString(""), null, null, null, null, null, StringCipher.decodeString(""), StringCipher.decodeString("")),
            DeviceProfile(null, StringCipher.decodeString(""), null, null, null, null, null, StringCipher.decodeString(""), StringCipher.decodeString("")),
            DeviceProfile(null, StringCipher.decodeString(""), null, null, null, null, null, StringCipher.decodeString(""), StringCipher.decodeString("")),
            DeviceProfile(null, StringCipher.decodeString(""), null, null, null, null, null, StringCipher.decodeString(""), StringCipher.decodeString("")),
            DeviceProfile(null, null, StringCipher.decodeString(""), null, null, null, null, StringCipher.decodeString(""), StringCipher.decodeString("")),
            DeviceProfile(null, null, StringCipher.decodeString(""), null, null, null, null, StringCipher.decodeString(""), StringCipher.decodeString("")),
        )
    }

    /**
     * Tests every profile and keeps all of them that fit, not just the first, in table order. It
     * returns an empty list when none match. Each call also overwrites matchCount on every
     * profile.
     */
    fun findMatches(): List<DeviceProfile> {
        val matches = mutableListOf<DeviceProfile>()
        for (item in profiles) {
            // isEmulator is called for its side effect on matchCount as well as its result, so
            // callers reading matchCount afterwards see this pass's counts.
            if (item.isEmulator()) {
                matches.add(item)
            }
        }
        return matches
    }
}
