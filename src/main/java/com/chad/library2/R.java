package com.chad.library2;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int app_name = 2131689508;
        public static final int load_failed = 2131689708;
        public static final int loading = 2131689709;

        private string() {
        }
    }

    public static final class layout {
        public static final int def_load_more_failed = 2131427509;
        public static final int def_loading = 2131427510;

        private layout() {
        }
    }

    public static final class id {
        public static final int BaseQuickAdapter_dragging_support = 2131296260;
        public static final int BaseQuickAdapter_swiping_support = 2131296261;
        public static final int BaseQuickAdapter_viewholder_support = 2131296262;
        public static final int loading_progress = 2131296986;
        public static final int loading_text = 2131296987;
        public static final int loading_view = 2131296988;
        public static final int tv_prompt = 2131297627;

        private id() {
        }
    }

    public static final class drawable {
        public static final int sample_footer_loading = 2131231592;
        public static final int sample_footer_loading_progress = 2131231593;

        private drawable() {
        }
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131165264;
        public static final int activity_vertical_margin = 2131165265;
        public static final int avatarSize = 2131165267;
        public static final int def_height = 2131165340;
        public static final int dp_066 = 2131165393;
        public static final int dp_10 = 2131165394;
        public static final int dp_14 = 2131165398;
        public static final int dp_22 = 2131165406;
        public static final int dp_36 = 2131165410;
        public static final int dp_4 = 2131165411;
        public static final int dp_40 = 2131165412;
        public static final int dp_60 = 2131165419;
        public static final int dp_72 = 2131165420;
        public static final int smallSpace = 2131165582;
        public static final int sp_12 = 2131165584;
        public static final int sp_14 = 2131165585;
        public static final int sp_16 = 2131165586;

        private dimen() {
        }
    }
}
