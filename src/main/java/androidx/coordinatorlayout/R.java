package androidx.coordinatorlayout;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int keylines = 2130969315;
        public static final int layout_anchor = 2130969330;
        public static final int layout_anchorGravity = 2130969331;
        public static final int layout_behavior = 2130969332;
        public static final int layout_dodgeInsetEdges = 2130969377;
        public static final int layout_insetEdge = 2130969386;
        public static final int layout_keyline = 2130969387;
        public static final int statusBarBackground = 2130969670;
        public static final int coordinatorLayoutStyle = 2130968848;

        private attr() {
        }
    }

    public static final class id {
        public static final int bottom = 2131296371;
        public static final int end = 2131296471;
        public static final int left = 2131296759;
        public static final int none = 2131296842;
        public static final int right = 2131296898;
        public static final int start = 2131296964;
        public static final int top = 2131297018;

        private id() {
        }
    }

    public static final class style {
        public static final int Widget_Support_CoordinatorLayout = 2131887029;

        private style() {
        }
    }

    public static final class styleable {
        public static final int[] CoordinatorLayout = {2130969315, 2130969670};
        public static final int CoordinatorLayout_keylines = 0;
        public static final int CoordinatorLayout_statusBarBackground = 1;

        public static final int[] CoordinatorLayout_Layout = {16842931, 2130969330, 2130969331, 2130969332,
                2130969377, 2130969386, 2130969387};
        public static final int CoordinatorLayout_Layout_android_layout_gravity = 0;
        public static final int CoordinatorLayout_Layout_layout_anchor = 1;
        public static final int CoordinatorLayout_Layout_layout_anchorGravity = 2;
        public static final int CoordinatorLayout_Layout_layout_behavior = 3;
        public static final int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 4;
        public static final int CoordinatorLayout_Layout_layout_insetEdge = 5;
        public static final int CoordinatorLayout_Layout_layout_keyline = 6;

        private styleable() {
        }
    }
}
