package com.lanvitor.android.hades;

public final class R {
    private R() {
    }

    public final static class style {
        public static final int luban_dialog = 2131755486;

        private style() {
        }
    }

    public final static class string {
        public static final int app_name = 2131689508;

        private string() {
        }
    }

    public final static class layout {
        public static final int activity_track_detail = 2131427395;
        public static final int dialog_track_list_mode_layout = 2131427533;
        public static final int dialog_track_mode_layout = 2131427534;
        public static final int layout_suspend_window = 2131427647;

        private layout() {
        }
    }

    public final static class id {
        public static final int attr_view = 2131296329;
        public static final int imagePhash = 2131296731;
        public static final int layout_memory_window_tv_show_memory = 2131296893;
        public static final int root_view = 2131297268;
        public static final int tv_bottom_imagePhash = 2131297513;
        public static final int tv_left_imagePhash = 2131297589;
        public static final int tv_right_imagePhash = 2131297638;
        public static final int tv_top_imagePhash = 2131297666;

        public static final int iv_click_close = 2131296783;
        public static final int iv_click_detail = 2131296784;
        public static final int iv_click_open = 2131296785;
        public static final int ll_track_mode_close = 2131296969;
        public static final int ll_track_mode_detail = 2131296970;
        public static final int ll_track_mode_list = 2131296971;
        public static final int ll_track_mode_normal = 2131296972;
        public static final int ll_track_mode_open = 2131296973;
        public static final int tv_back = 2131297509;
        public static final int tv_track_info = 2131297668;
        public static final int tv_track_mode_close = 2131297669;
        public static final int tv_track_mode_detail = 2131297670;
        public static final int tv_track_mode_list = 2131297671;
        public static final int tv_track_mode_normal = 2131297672;
        public static final int tv_track_mode_open = 2131297673;

        private id() {
        }
    }


    public final static class drawable {
        public static final int luban_dialog_clicked = 2131231280;
        public static final int shape_bg_memory_window = 2131231642;

        private drawable() {
        }
    }

    public final static class color {
        private color() {
        }

        public static final int color_0080ff = 2131099761;
        public static final int color_1a1a1a = 2131099765;
        public static final int color_e0e0e0 = 2131099804;
        public static final int color_ffffff = 2131099817;
    }
}
