package io.gallero.sdk.ui.camera.util;

/**
 * A camera view that finds its finder overlay by id.
 */
public interface FinderViewAttributeHandler {

    /**
     * @return the id of the view implementing IFinderView that this camera view reads the finder from
     */
    int getFinderViewId();
}
