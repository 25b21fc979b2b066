/*
 * Holds the bar's whole state as nested beans with private fields. Setters exist only for the
 * parts that code changes after parsing. Primitive booleans and floats default to false and 0 when
 * the JSON leaves them out, so a part with no enable is off. The two sides share SideMode and the
 * on/off modes share ColorMode, so code that handles one of them also works for its siblings.
 */
package com.lanvitor.android.jarvis.webview.navigation.parser.model;

import android.support.annotation.Keep;

import java.util.List;

/**
 * The navigation bar's settings, as the config assets and the page's bridges give them (merged as
 * JSON by field name): colours, the lead (left) and tail (right) buttons, the centre (title,
 * search, select or tab), the loading bar, the bottom divider and the inverted colour mode.
 */
@Keep
public class NavigationConfig {
    private boolean enable;
    private String bgColor;
    private String primaryColor;
    /**
     * Kept as a string, so its allowed values are not checked here.
     */
    private String statusBarStyle;
    /**
     * A primitive boolean, so it reads false when absent.
     */
    private boolean disableTranslucentMode;
    private LeadMode leadMode;
    private TailMode tailMode;
    private CenterMode centerMode;
    private ProgressMode progressMode;
    private BottomDividerMode bottomDividerMode;
    private InvertMode invertMode;
    /** False for the config as read, true once a page or bridge has changed it. */
    private boolean update;

    public boolean getEnable() {
        return enable;
    }

    public String getBgColor() {
        return bgColor;
    }

    /**
     * Lets code replace the background colour of an already parsed config in place.
     */
    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public String getPrimaryColor() {
        return primaryColor;
    }

    public String getStatusBarStyle() {
        return statusBarStyle;
    }

    public boolean getDisableTranslucentMode() {
        return disableTranslucentMode;
    }

    public LeadMode getLeadMode() {
        return leadMode;
    }

    /**
     * Replacing a side swaps its enable, size, colour and buttons together.
     */
    public void setLeadMode(LeadMode leadMode) {
        this.leadMode = leadMode;
    }

    public TailMode getTailMode() {
        return tailMode;
    }

    public void setTailMode(TailMode tailMode) {
        this.tailMode = tailMode;
    }

    public CenterMode getCenterMode() {
        return centerMode;
    }

    public void setCenterMode(CenterMode centerMode) {
        this.centerMode = centerMode;
    }

    public ProgressMode getProgressMode() {
        return progressMode;
    }

    public BottomDividerMode getBottomDividerMode() {
        return bottomDividerMode;
    }

    public InvertMode getInvertMode() {
        return invertMode;
    }

    public boolean isUpdate() {
        return update;
    }

    public void setUpdate(boolean update) {
        this.update = update;
    }

    /** One button: an icon ("#Back", "#Close", "#More", a URL or "res://name") or a text, and the route a tap calls. */
    @Keep
    public static class BtnBean {
        private String icon;
        private String text;
        private String click;

        public String getIcon() {
            return icon;
        }

        /**
         * Lets code swap a button's icon after parsing, for example to the built-in "#Back".
         */
        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getText() {
            return text;
        }

        public String getClick() {
            return click;
        }
    }

    /** The buttons of one side, with their colour and text size (dp). */
    @Keep
    public static class SideMode {
        private boolean enable;
        /**
         * Reads 0 when the JSON leaves it out.
         */
        private float size;
        private String color;
        /**
         * A null list means the JSON had no btn key, which differs from an empty list.
         */
        private List<BtnBean> btn;

        public boolean getEnable() {
            return enable;
        }

        public void setEnable(boolean enable) {
            this.enable = enable;
        }

        public float getSize() {
            return size;
        }

        public void setSize(float size) {
            this.size = size;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public List<BtnBean> getBtn() {
            return btn;
        }

        public void setBtn(List<BtnBean> btn) {
            this.btn = btn;
        }
    }

    /**
     * The subclasses add no fields. They give leadMode and tailMode separate types, so code can
     * tell the two sides apart by type.
     */
    @Keep
    public static class LeadMode extends SideMode {
    }

    @Keep
    public static class TailMode extends SideMode {
    }

    /** The centre: a title, a search box, a select list or tabs (type), with its options and the route a tap calls. */
    @Keep
    public static class CenterMode {
        private boolean enable;
        /**
         * Kept as a string, and the chosen kind decides whether text or option applies.
         */
        private String type;
        private String text;
        private String color;
        private String highlightColor;
        private float size;
        private String click;
        /**
         * The entries of the select or tab kinds. Each one carries its own select flag.
         */
        private List<Option> option;

        public boolean getEnable() {
            return enable;
        }

        public String getType() {
            return type;
        }

        public String getText() {
            return text;
        }

        public String getColor() {
            return color;
        }

        /**
         * The only setter in CenterMode, so colour is the one centre value that code changes after
         * parsing.
         */
        public void setColor(String color) {
            this.color = color;
        }

        public String getHighlightColor() {
            return highlightColor;
        }

        public float getSize() {
            return size;
        }

        public String getClick() {
            return click;
        }

        public List<Option> getOption() {
            return option;
        }

        @Keep
        public static class Option {
            /**
             * select defaults to false, so if no option sets it, none is selected. setSelect lets
             * code move the choice, and nothing here stops two options from being selected at
             * once.
             */
            private String text;
            private boolean select;

            public String getText() {
                return text;
            }

            public boolean isSelect() {
                return select;
            }

            public void setSelect(boolean select) {
                this.select = select;
            }
        }
    }

    /** A mode that is only switched on or off, with a colour. */
    @Keep
    public static class ColorMode {
        /**
         * Reads false when absent, so a mode that is given only a colour stays off.
         */
        private boolean enable;
        private String color;

        public boolean getEnable() {
            return enable;
        }

        public String getColor() {
            return color;
        }
    }

    /**
     * Empty subclasses, as with the sides, so each mode field keeps its own type.
     */
    @Keep
    public static class ProgressMode extends ColorMode {
    }

    @Keep
    public static class BottomDividerMode extends ColorMode {
    }

    @Keep
    public static class InvertMode extends ColorMode {
    }
}
