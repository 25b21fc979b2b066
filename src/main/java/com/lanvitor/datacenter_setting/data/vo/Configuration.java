/*
 * A plain holder with public mutable fields and no logic; the two list holders are the DTO's
 * nested types, so they keep the network model's shape.
 */
package com.lanvitor.datacenter_setting.data.vo;

import com.lanvitor.datacenter_setting.data.ConfigurationDTO;

/**
 * The data-center settings as the app reads them: spm and heat-map switches, the H5 white/black
 * lists and the heat-map lists.
 */
public final class Configuration {

    public boolean isOpenSpm;
    public boolean heatmap;
    public ConfigurationDTO.HTMLConfiguration html;
    public ConfigurationDTO.HeatMapConfiguration heatMapCfg;
}
