package io.gallero.sdk.process

/**
 * Fit variants keep the whole image on the page; FIXED_ variants fill the page and may crop it.
 */
enum class PDFPageSize {
    /**
     * Page size equals to image size in pixels.
     */
    FROM_IMAGE,

    /**
     * Page size is equal to [A4] and image has a fixed size, "fits into" the page without cropping.
     */
    A4,

    /**
     * Page size is equal to [A4] and image has a fixed size, image "fills" page with cropping of the image.
     */
    FIXED_A4,

    /**
     * Page has US_LETTER size and image has a fixed size, "fits into" the page without cropping.
     */
    US_LETTER,

    /**
     * Page has US_LETTER size and image has a fixed size, image "fills" page with cropping of the image.
     */
    FIXED_US_LETTER,

    /**
     * Page size is set according to locale. US_LATTER in US, A4 rest of the world [en_CA, ja_JP, es_MX] will use [US_LETTER]
     */
    AUTO_LOCALE,

    /**
     * Guesses page size based on the largest dimension of the provided images, will be either A4 or US_LETTER.
     */
    AUTO

}
