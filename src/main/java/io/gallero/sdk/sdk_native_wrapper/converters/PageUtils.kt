/*
 * Converts between native Page objects and plain maps in both directions. jsonFromSnappedPage
 * reads the page's fields and gets its image URIs from a page file storage. jsonFromExtractedPage
 * builds on that map. createPageFromJson reads the same keys back: missing required values throw
 * SBSDKInvalidJSON, and missing optional values fall back to defaults.
 */
package io.gallero.sdk.sdk_native_wrapper.converters

import android.graphics.PointF
import io.gallero.sdk.core.contourdetector.DetectionStatus
import io.gallero.sdk.persistence.Page
import io.gallero.sdk.persistence.PageFileStorage
import io.gallero.sdk.process.ImageFilterType
import io.gallero.sdk.sdk_native_wrapper.SBNWOperations
import io.gallero.sdk.sdk_native_wrapper.errors.SBNWCommonExceptions.SBSDKInvalidJSON
import java.io.File

/**
 * Shared functions and structures between Page and ExtractedPage.
 *
 * Interesting: both have the same native type Page.
 */
internal object PageUtils {


  /* Object Keys */
  internal object Keys {
    /**
     * These key names are used both when writing and when reading the map, so changing one affects
     * both directions.
     */
    const val pageId = "pageId"
    const val polygon = "polygon"
    const val detectionResult = "detectionResult"
    const val originalImageUri = "originalImageFileUri"
    const val previewImageUri = "previewImageFileUri"
    const val docOriginalImageUri = "documentImageFileUri"
    const val docPreviewImageUri = "documentPreviewImageFileUri"
    const val filter = "filter"
    const val pageImageSource = "pageImageSource"
    const val documentImageSizeLimit = "documentImageSizeLimit"
    const val pointX = "x"
    const val pointY = "y"
    const val sizeLimitWidth = "width"
    const val sizeLimitHeight = "height"
  }


  /**
   * Runs supplier and returns its result only when the receiver is false; for true it returns null
   * without calling supplier.
   */
  fun <T> Boolean.ifFalse(supplier: () -> T): T? {
    return if (!this) supplier() else null
  }


  // PageAvailableData (maps to ExtractedPage on the JS side)

  fun jsonFromExtractedPage(nativePage: Page): MutableMap<String, Any> {
    val json = this.jsonFromSnappedPage(nativePage).toMutableMap()

    // require that they always exist
    val originalImageFileUri = json[Keys.originalImageUri] as String
    // jsonFromSnappedPage always writes both original URI keys, so these casts find a value.
    val previewImageFileUri = json[Keys.previewImageUri] as String

    // document image
    json.containsKey(Keys.docOriginalImageUri).ifFalse {
      // When there is no document image on disk, the document URIs point at the original images,
      // so the result always has both document keys.
      json[Keys.docOriginalImageUri] = originalImageFileUri
    }
    json.containsKey(Keys.docPreviewImageUri).ifFalse {
      json[Keys.docPreviewImageUri] = previewImageFileUri
    }

    return json
  }

  // PageSnapped
  fun jsonFromSnappedPage(nativePage: Page): MutableMap<String, Any> {
    val fileStorage = SBNWOperations.internalSdk.createPageFileStorage()
    return mutableMapOf<String, Any>().apply {

      // identifier
      val pageId = nativePage.pageId
      put(Keys.pageId, pageId)

      // image detection result
      put(Keys.detectionResult, nativePage.detectionStatus.toJson())

      // page image source
      put(Keys.pageImageSource, nativePage.pageImageSource.toJson())

      // polygon
      put(Keys.polygon, nativePage.polygon.toJson())

      // image filter
      put(Keys.filter, nativePage.filter.name)

      // file system paths (always available)
      fileStorage.getImageURI(pageId, PageFileStorage.PageFileType.ORIGINAL).apply {
        put(Keys.originalImageUri, this.withHash())
      }
      fileStorage.getPreviewImageURI(pageId, PageFileStorage.PageFileType.ORIGINAL).apply {
        put(Keys.previewImageUri, this.withHash())
      }

      // document pdf-ready image (optional)
      fileStorage.getImageURI(pageId, PageFileStorage.PageFileType.DOCUMENT).apply {
        // Document URIs are added only when the URI has a path naming an existing regular file; a
        // null path or a missing file leaves both keys out.
        if (this.path?.let { File(it).isFile } == true) {
          put(Keys.docOriginalImageUri, this.withHash())
          // The document preview URI is added here without checking that its own file exists.
          put(Keys.docPreviewImageUri, fileStorage.getPreviewImageURI(pageId, PageFileStorage.PageFileType.DOCUMENT).withHash())
        }
      }

      // document image size limit (optional)
      put(Keys.documentImageSizeLimit, nativePage.documentImageSizeLimit.toJson() ?: "")
    }
  }

  /**
   * Rebuilds a Page from a map in the layout written above. pageId and polygon are required and
   * throw SBSDKInvalidJSON when absent or of the wrong type.
   */
  fun createPageFromJson(pageJson: Map<String, Any>): Page {
    // page id (required)
    val pageId = pageJson[Keys.pageId] as? String ?: throw SBSDKInvalidJSON()

    // polygon (required)
    val polygonJson = pageJson[Keys.polygon] as? List<*> ?: throw SBSDKInvalidJSON()
    val polygon: List<PointF> = polygonJson.mapTo(mutableListOf()) { e ->
      val point = e as Map<*, *>
      // A coordinate may be any Number, so integer and floating values both become floats; a
      // missing coordinate throws SBSDKInvalidJSON.
      val x = (point[Keys.pointX] as? Number)?.toFloat() ?: throw SBSDKInvalidJSON()
      val y = (point[Keys.pointY] as? Number)?.toFloat() ?: throw SBSDKInvalidJSON()
      PointF(x, y)
    }

    // detection status (required)
    val detectionResultJson = (pageJson[Keys.detectionResult] as String)

    // An empty status string falls back to ERROR_NOTHING_DETECTED; a non-empty name that matches
    // no constant makes valueOf throw IllegalArgumentException.
    val detectionStatus = detectionResultJson.takeUnless { it.isEmpty() }?.let {
      DetectionStatus.valueOf(it)
    } ?: DetectionStatus.ERROR_NOTHING_DETECTED

    // filter (optional)
    val filterJson = pageJson[Keys.filter] as? String

    // A missing, non-string or empty filter gives NONE.
    val filter = filterJson?.takeUnless { it.isEmpty() }?.let {
      ImageFilterType.valueOf(it)
    } ?: ImageFilterType.NONE

    // image size limit (optional)
    val imageSizeLimitJson = pageJson[Keys.documentImageSizeLimit] as? Map<*, *>

    val imageSizeLimit = reactMapToNativePageSize(imageSizeLimitJson)

    return Page(
      pageId,
      polygon,
      detectionStatus,
      filter,
      imageSizeLimit
    )
  }


  // convert the size limit map to a Page.Size (default size when missing)
  private fun reactMapToNativePageSize(sizeLimitRNMap: Map<*, *>?): Page.Size {
    // A missing size map gives the default Page.Size().
    if (sizeLimitRNMap == null) {
      return Page.Size()
    }

    // Once the map is present, both width and height are required, and a null value throws
    // SBSDKInvalidJSON.
    val imageWidth = sizeLimitRNMap[Keys.sizeLimitWidth] as Int? ?: throw SBSDKInvalidJSON()

    val imageHeight = sizeLimitRNMap[Keys.sizeLimitHeight] as Int? ?: throw SBSDKInvalidJSON()

    // For example, {width: 1000, height: 2000} returns Page.Size(1000, 2000).
    return Page.Size(
      imageWidth,
      imageHeight
    )
  }
}
