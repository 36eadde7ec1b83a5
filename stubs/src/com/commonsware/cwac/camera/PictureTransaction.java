// Stand-in for the CWAC Camera1 library's picture request (com.commonsware.cwac.camera; the SDK embeds the
// library under obfuscated names and it is not served on Maven Central). Only the members the SDK calls.
package com.commonsware.cwac.camera;

/**
 * One request to take a picture, handed to the camera host with the picture.
 */
public class PictureTransaction {
}
