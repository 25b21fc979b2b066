/*
 * Turns a deserialized settings payload into a Configuration, filling in missing sections and
 * cleaning list entries. transform copies the two flags. It replaces a null html block or null
 * html lists with empty ones. It then walks each heat-map list: a missing list becomes empty, and
 * for the enter-point, A and M lists its enable flag is also turned off. A present list has each
 * entry cut at its first '@'. The nested objects are changed in place and handed to the result, so
 * this DTO and the Configuration share them.
 */
package com.lanvitor.datacenter_setting.data;

import com.lanvitor.datacenter_setting.data.vo.Configuration;

import java.util.ArrayList;
import java.util.List;

import retrofit2.ext.Transformable;

public final class ConfigurationDTO implements Transformable<Configuration> {

    public boolean isOpenSpm;
    public boolean heatmap;
    public HTMLConfiguration html;
    public HeatMapConfiguration heatMapCfg;

    @Override
    public Configuration transform() {
        Configuration configuration = new Configuration();
        configuration.heatmap = this.heatmap;
        configuration.isOpenSpm = this.isOpenSpm;
        if (this.html == null) {
            this.html = new HTMLConfiguration();
        }
        if (this.html.white == null) {
            this.html.white = new ArrayList<>();
        }
        if (this.html.black == null) {
            this.html.black = new ArrayList<>();
        }
        configuration.html = this.html;
        if (this.heatMapCfg == null) {
            this.heatMapCfg = new HeatMapConfiguration();
        }
        // An absent list forces its enable flag to false, whatever the payload said, so this
        // feature is not reported enabled with an empty list.
        if (this.heatMapCfg.enterPoints == null) {
            this.heatMapCfg.enableEnterPoint = false;
            this.heatMapCfg.enterPoints = new ArrayList<>();
        } else {
            stripAtSuffixes(this.heatMapCfg.enterPoints);
        }
        if (this.heatMapCfg.writeListA == null) {
            this.heatMapCfg.enableWriteListA = false;
            this.heatMapCfg.writeListA = new ArrayList<>();
        } else {
            stripAtSuffixes(this.heatMapCfg.writeListA);
        }
        // F is switched off only when both writeListF and writeListFv4 are missing. Neither list
        // is replaced with an empty one, so either can reach Configuration as null.
        if (this.heatMapCfg.writeListF == null && this.heatMapCfg.writeListFv4 == null) {
            this.heatMapCfg.enableWriteListF = false;
        }
        if (this.heatMapCfg.writeListF != null) {
            stripAtSuffixes(this.heatMapCfg.writeListF);
        }
        if (this.heatMapCfg.writeListFv4 != null) {
            stripAtSuffixes(this.heatMapCfg.writeListFv4);
        }
        if (this.heatMapCfg.writeListM == null) {
            this.heatMapCfg.enableWriteListM = false;
            this.heatMapCfg.writeListM = new ArrayList<>();
        } else {
            stripAtSuffixes(this.heatMapCfg.writeListM);
        }
        // Unlike the other black lists, blackListM is stripped when present but left null when
        // absent.
        if (this.heatMapCfg.blackListM != null) {
            stripAtSuffixes(this.heatMapCfg.blackListM);
        }
        if (this.heatMapCfg.blackListL == null) {
            this.heatMapCfg.blackListL = new ArrayList<>();
        } else {
            stripAtSuffixes(this.heatMapCfg.blackListL);
        }
        if (this.heatMapCfg.blackListV == null) {
            this.heatMapCfg.blackListV = new ArrayList<>();
        } else {
            stripAtSuffixes(this.heatMapCfg.blackListV);
        }
        if (this.heatMapCfg.blackListA == null) {
            this.heatMapCfg.blackListA = new ArrayList<>();
        } else {
            stripAtSuffixes(this.heatMapCfg.blackListA);
        }
        if (this.heatMapCfg.blackListF == null) {
            this.heatMapCfg.blackListF = new ArrayList<>();
        } else {
            stripAtSuffixes(this.heatMapCfg.blackListF);
        }
        if (this.heatMapCfg.blackListFv4 == null) {
            this.heatMapCfg.blackListFv4 = new ArrayList<>();
        } else {
            stripAtSuffixes(this.heatMapCfg.blackListFv4);
        }

        configuration.heatMapCfg = this.heatMapCfg;
        return configuration;
    }

    /** Cuts every entry at its first '@', keeping only the part before it. */
    private void stripAtSuffixes(List<String> list) {
        // Null or empty lists are returned as they are. Each entry is read with indexOf, so
        // entries must be non-null. For example, "home@v2" becomes "home", "a@b@c" becomes "a",
        // and "plain" is kept whole.
        if (list == null || list.isEmpty()) {
            return;
        }
        List<String> newList = new ArrayList<>();
        for (String s : list) {
            int at = s.indexOf("@");
            newList.add((at == -1) ? s : s.substring(0, at));
        }
        // The list is cleared and refilled rather than swapped out, so the same list object
        // already held by heatMapCfg carries the stripped values.
        list.clear();
        list.addAll(newList);
    }

    /**
     * After transform, both black and white are non-null.
     */
    public static final class HTMLConfiguration {
        public List<String> black;
        public List<String> white;
    }

    public static final class HeatMapConfiguration {
        /**
         * These flags stay false when the payload omits them, and transform may still force the
         * enter-point, A, F and M flags off.
         */
        public boolean enableEnterPoint = false;
        public boolean enableWriteListA = false;
        public boolean enableWriteListF = false;
        public boolean enableWriteListM = false;

        public List<String> enterPoints;
        public List<String> writeListA;
        public List<String> writeListF;
        public List<String> writeListFv4;
        public List<String> writeListM;
        public List<String> blackListM;
        public List<String> blackListL;
        public List<String> blackListV;
        public List<String> blackListA;
        public List<String> blackListF;
        public List<String> blackListFv4;
    }

}
