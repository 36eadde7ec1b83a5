package io.gallero.check.model

import io.gallero.genericdocument.entity.GenericDocument

/**
 * Contains meta information and recognition result for a single check image frame.
 */
class Result(

    /**
     * Recognition result status
     */
    @JvmField val status: CheckRecognizerStatus,
    /**
     * Recognition result
     */
    @JvmField val check: GenericDocument?
)
