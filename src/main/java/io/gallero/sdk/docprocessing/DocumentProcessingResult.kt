package io.gallero.sdk.docprocessing

import io.gallero.sdk.entity.Document
import io.gallero.sdk.persistence.Page
import java.io.File

/**
 * Data class defining result of document processing
 */
data class DocumentProcessingResult(
        /**
        * Processed document
        */
        val document: Document,

        /**
        * Document pages returned here are same as in source document draft.
        */
        val pages: List<Page>,

        /**
        * Composed PDF in final directory.
        */
        val documentFile: File)
