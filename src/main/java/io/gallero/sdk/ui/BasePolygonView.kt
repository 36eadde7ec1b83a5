package io.gallero.sdk.ui

/**
 * Marks a view that draws polygons over the camera preview. The camera views look it up among
 * their children (and their parent's) and fit its margins to the visible preview area.
 */
interface BasePolygonView
