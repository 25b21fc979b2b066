/*
 * Holds a fixed set of stencil image URLs, twelve portrait and twelve landscape, whose file names
 * mark them as camera backgrounds. It also defines a small value type that pairs an index with one
 * landscape and one portrait resource string. This class does not link the constants to the
 * instance fields. A caller supplies all three values to the constructor and reads them back
 * through the getters.
 */
package com.lanvitor.android.sdk.media.core.model;

public class CarModel {
    /**
     * Portrait stencils are numbered 0 to 11. Each VERTICAL_n names the same image as HORIZONTAL_n
     * except for the _vertical file suffix, so one number selects the matching picture in either
     * orientation.
     */
    public static final String VERTICAL_0 = "https://assets.media-cdn.example/assets/sccimg/common/camera/camera_background_stencilleftfront_vertical.png";
    public static final String VERTICAL_1 = "https://assets.media-cdn.example/assets/sccimg/common/camera/camera_background_stencilleft_vertical.png";
    public static final String VERTICAL_2 = "https://assets.media-cdn.example/assets/sccimg/common/camera/camera_background_stencilfrontseat_vertical.png";
    public static final String VERTICAL_3 = "https://assets.media-cdn.example/assets/sccimg/common/camera/camera_background_stencildashboard_vertical.png";
    public static final String VERTICAL_4 = "https://assets.media-cdn.example/assets/sccimg/common/camera/camera_background_stencilrearseats_vertical.png";
    public static final String VERTICAL_5 = "https://assets.media-cdn.example/assets/sccimg/common/camera/camera_background_stencilcontrolboard_vertical.png";
    public static final String VERTICAL_6 = "https://assets.media-cdn.example/assets/sccimg/common/camera/camera_background_stencilrear_vertical.png";
    public static final String VERTICAL_7 = "https://assets.media-cdn.example/assets/sccimg/common/camera/camera_background_stenciltrunk_vertical.png";
    public static final String VERTICAL_8 = "https://assets.media-cdn.example/assets/sccimg/common/camera/camera_background_stencilrightrear_vertical.png";
    public static final String VERTICAL_9 = "https://assets.media-cdn.example/assets/sccimg/common/camera/camera_background_stencilengine_vertical.png";
    public static final String VERTICAL_10 = "https://assets.media-cdn.example/assets/sccimg/common/camera/camera_background_stencilnameplate_vertical.png";
    public static final String VERTICAL_11 = "https://assets.media-cdn.example/assets/sccimg/common/camera/camera_background_stencildrivinglicense_vertical.png";
    /**
     * Landscape counterparts of the VERTICAL_ constants, using the same numbering. Adding an entry
     * to one list but not the other leaves that number with only one orientation.
     */
    public static final String HORIZONTAL_0 = "https://assets.media-cdn.example/assets/sccimg/common/camera/camera_background_stencilleftfront_horizontal.png";
    public static final String HORIZONTAL_1 = "https://assets.media-cdn.example/assets/sccimg/common/camera/camera_background_stencilleft_horizontal.png";
    public static final String HORIZONTAL_2 = "https://assets.media-cdn.example/assets/sccimg/common/camera/camera_background_stencilfrontseat_horizontal.png";
    public static final String HORIZONTAL_3 = "https://assets.media-cdn.example/assets/sccimg/common/camera/camera_background_stencildashboard_horizontal.png";
    public static final String HORIZONTAL_4 = "https://assets.media-cdn.example/assets/sccimg/common/camera/camera_background_stencilrearseats_horizontal.png";
    public static final String HORIZONTAL_5 = "https://assets.media-cdn.example/assets/sccimg/common/camera/camera_background_stencilcontrolboard_horizontal.png";
    public static final String HORIZONTAL_6 = "https://assets.media-cdn.example/assets/sccimg/common/camera/camera_background_stencilrear_horizontal.png";
    public static final String HORIZONTAL_7 = "https://assets.media-cdn.example/assets/sccimg/common/camera/camera_background_stenciltrunk_horizontal.png";
    public static final String HORIZONTAL_8 = "https://assets.media-cdn.example/assets/sccimg/common/camera/camera_background_stencilrightrear_horizontal.png";
    public static final String HORIZONTAL_9 = "https://assets.media-cdn.example/assets/sccimg/common/camera/camera_background_stencilengine_horizontal.png";
    public static final String HORIZONTAL_10 = "https://assets.media-cdn.example/assets/sccimg/common/camera/camera_background_stencilnameplate_horizontal.png";
    public static final String HORIZONTAL_11 = "https://assets.media-cdn.example/assets/sccimg/common/camera/camera_background_stencildrivinglicense_horizontal.png";

    /**
     * Stored exactly as passed. Nothing checks it against the 0 to 11 numbering of the constants,
     * so a negative or larger value is kept as it is.
     */
    private int index;
    /**
     * Resource string for one orientation. It may hold any string or null, because the constructor
     * stores the reference without validation.
     */
    private String horizontalResource;
    private String verticalResource;

    /**
     * This is the only place the fields are assigned, and there are no setters. A CarModel
     * therefore keeps its three values for its whole lifetime, and changing one means creating a
     * new instance.
     */
    public CarModel(int index, String horizontalResource, String verticalResource) {
        this.index = index;
        this.horizontalResource = horizontalResource;
        this.verticalResource = verticalResource;
    }

    public int getIndex() {
        return index;
    }

    /**
     * Returns the landscape string given to the constructor unchanged, for example HORIZONTAL_3 if
     * the object was built with that constant.
     */
    public String getHorizontalResource() {
        return horizontalResource;
    }

    public String getVerticalResource() {
        return verticalResource;
    }
}
