package com.lanvitor.widgets.dimwindow;

public final class R {
    private R() {
    }

    public static final class anim {
        public static final int dimpopupwindow_segment_slide_down = 0x7f020019;
        public static final int dimpopupwindow_segment_slide_up = 0x7f02001a;


        private anim() {
        }
    }

    public static final class color {
        public static final int dimpopupwindow_normal_text = 0x7f0600ef;
        public static final int dimpopupwindow_segment_divider = 0x7f0600f0;


        private color() {
        }
    }

    public static final class dimen {
        public static final int dimpopupwindow_normal_btn_height = 0x7f0700ca;
        public static final int dimpopupwindow_standard_margin = 0x7f0700cb;
        public static final int dimpopupwindow_titlebar_default_divider_size = 0x7f0700cc;


        private dimen() {
        }
    }

    public static final class id {
        public static final int fl_btn_left = 0x7f09018d;
        public static final int fl_btn_right = 0x7f09018e;
        public static final int tv_bottom = 0x7f0904e8;
        public static final int tv_btn_cancel = 0x7f0904eb;
        public static final int tv_left = 0x7f090533;
        public static final int tv_right = 0x7f090564;
        public static final int tv_title = 0x7f09057d;
        public static final int tv_up = 0x7f09058c;


        private id() {
        }
    }

    public static final class layout {
        public static final int dimpopupwindow_btn_sheet = 0x7f0b00cf;
        public static final int dimpopupwindow_segment_bottomsheet = 0x7f0b00d0;


        private layout() {
        }
    }

    public static final class string {
        public static final int app_name = 0x7f0f0024;
        public static final int dimpopupwindow_cancel = 0x7f0f00a2;
        public static final int dimpopupwindow_confirm = 0x7f0f00a3;

        private string() {
        }
    }


    public static final class style {
        public static final int dimpopwindow_segment_anim_bottom_sheet = 0x7f1001cd;
        public static final int dimpopwindow_standard_divider_line = 0x7f1001ce;


        private style() {
        }
    }
}
