/*
 * Specializes PageProcessor for draft pages by passing it draft page storage, the contour detector
 * and the image processor unchanged.
 */
package io.gallero.sdk.docprocessing

import io.gallero.sdk.core.contourdetector.ContourDetector
import io.gallero.sdk.persistence.DraftPageFileStorage
import io.gallero.sdk.process.ImageProcessor

class DraftPageProcessor(draftPageFileStorage: DraftPageFileStorage,
                         contourDetector: ContourDetector,
                         imageProcessor: ImageProcessor) : PageProcessor(draftPageFileStorage, contourDetector, imageProcessor)
