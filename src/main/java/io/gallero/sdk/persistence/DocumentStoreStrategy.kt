/*
 * Lays out scanned documents on disk as one directory per document id under "snapping_documents",
 * each holding a file named after the document, and keeps document names unique across all of
 * them. The base comes from CUSTOM_SDK_FILES_PATH in the injected preferences and is read again on
 * each getDocumentsDir call. Every other path method builds on it, so changing the preference
 * moves where all of them point. getUniqueName checks candidate names against the .jpg and .pdf
 * files found by getDocumentsFiles, and renameDocument and migrateDocuments use it before moving
 * files.
 */
package io.gallero.sdk.persistence

import android.content.Context
import android.content.SharedPreferences
import io.gallero.sdk.entity.Document
import io.gallero.sdk.util.FileUtils
import io.gallero.sdk.util.log.Logger
import io.gallero.sdk.util.log.LoggerProvider
import io.gallero.sdk.util.pathWithoutExtension
import java.io.File
import java.io.IOException

class DocumentStoreStrategy(
    private val context: Context,
    private val preferences: SharedPreferences
) {

    private val logger: Logger = LoggerProvider.getLogger()

    companion object {
        private const val thumbnailName = "thumbnail"
        private const val documentsFolderName = "snapping_documents"
        // Joins base, number and extension with no space: "/x/Scan" with 2 and ".jpg" gives
        // "/x/Scan(2).jpg".
        private const val duplicateNameFormat = "%s(%d)%s"
        const val duplicateSuffix = " (1)."

        private fun acceptDocumentFile(file: File, filename: String): Boolean {
            // Only the suffix of the name decides, and the match is case-sensitive, so "a.JPG" is
            // not accepted.
            return filename.endsWith(".jpg") || filename.endsWith(".pdf")
        }

    }

    /**
     * True only for an existing directory that lists at least one entry; a null, missing, empty or
     * unlistable directory gives false.
     */
    fun ensureDocumentDir(docDir: File?): Boolean {
        if (docDir != null && docDir.exists() && docDir.listFiles()?.isNotEmpty() == true) {
            return true
        }
        return false
    }

    @Throws(IOException::class)
    fun ensureDocumentDirectory(docId: String) {
        getDocumentDir(docId).let {
            if (!it.exists() && !it.mkdirs()) {
                throw IOException("Unable to create document dir")
            }
        }
    }

    /**
     * Deletes the document file first, then the whole document directory with its contents. Only
     * an IOException from resolving the paths is logged; the boolean results of the deletes are
     * not checked.
     */
    fun eraseDocument(docId: String, docName: String) {
        try {
            getDocumentFile(docId, docName).delete()
            getDocumentDir(docId).deleteRecursively()
        } catch (e: IOException) {
            logger.logException(e)
        }
    }

    fun eraseDocumentThumbnail(docId: String) {
        try {
            getThumbnailFile(docId).delete()
        } catch (e: IOException) {
            logger.logException(e)
        }
    }

    @Throws(IOException::class)
    fun getDocumentDir(docId: String): File {
        // Each document owns a subdirectory named by its id inside the documents directory.
        return FileUtils.getFilesDirOrShowError(getDocumentsDir().path, docId)
    }

    @Throws(IOException::class)
    fun getDocumentFile(docId: String, name: String): File {
        return getDocumentDir(docId).resolve(name)
    }

    /**
     * An empty or null stored path means the app files "gallero-sdk" location. Any other value is
     * used as the base.
     */
    @Throws(IOException::class)
    fun getDocumentsDir(): File {
        val customFilesPath = preferences.getString("CUSTOM_SDK_FILES_PATH", "")
        return if (customFilesPath.isNullOrEmpty())
            (FileUtils.getFilesDirOrShowError(FileUtils.getAppFilesDirOrShowError(context, "gallero-sdk").path, documentsFolderName)) else
            (FileUtils.getFilesDirOrShowError(customFilesPath, documentsFolderName))
    }

    @Throws(IOException::class)
    fun getDocumentsFiles(): List<File> {
        val list = mutableListOf<File>()
        // Collects matching files one level down, inside each document's directory, across all
        // documents.
        getDocumentsDir().listFiles()!!.forEach {
            val documentFiles = it.listFiles { dir, name ->
                acceptDocumentFile(dir, name)
            }
            list.addAll(documentFiles!!)
        }
        return list
    }

    @Throws(IOException::class)
    fun getPageImagePath(pagePosition: Int, document: Document): String {
        val docId = document.id
        val docName = document.name
        val pageImageFormat = ".jpg"
        // Joins the document file's pathWithoutExtension, the page position in parentheses and
        // ".jpg"; for example, position 3 appends "(3).jpg".
        return String.format(duplicateNameFormat, this.getDocumentFile(docId, docName).pathWithoutExtension(), pagePosition, pageImageFormat)
    }

    @Throws(IOException::class)
    fun getThumbnailFile(docId: String) = getDocumentsDir().resolve(docId).resolve(thumbnailName)

    /**
     * Repeats until no existing document file matches the candidate, raising the number each time.
     * Example: with "Scan.pdf" and "Scan (1).pdf" stored, "Scan.pdf" becomes "Scan (1).pdf", which
     * then becomes "Scan (2).pdf", and that is returned.
     */
    fun getUniqueName(newName: String): String {
        var name = newName
        var duplicateExists = true
        var docFile = File(name)
        while (duplicateExists) { // we need to remove eventual suffix, add a new suffix, check if name exists
            docFile = File(name)
            var ext = docFile.extension
            ext = if (ext.isEmpty()) "" else ".$ext"
            val oldName = docFile.nameWithoutExtension
            // Only the last "(" and the last ")" are examined. If the text between them is an
            // integer, it becomes the current index; otherwise the whole name stays the base, so
            // "Scan (a)" becomes "Scan (a) (1)".
            val leftBracket: Int = oldName.lastIndexOf("(")
            val rightBracket: Int = oldName.lastIndexOf(")")
            var duplicateSuffixIndex = 0
            var baseName = oldName
            if (leftBracket >= 0 && rightBracket >= 0 && rightBracket > leftBracket) {
                (oldName.substring(leftBracket + 1, rightBracket)).toIntOrNull()?.let {
                    duplicateSuffixIndex = it
                    // Removing one trailing space drops the space in front of "(".
                    baseName = oldName.substring(0, leftBracket).removeSuffix(" ")
                }
            }

            duplicateExists = false
            try {
                // Names are compared without extension, so an existing "Scan.jpg" in any document
                // directory also blocks "Scan.pdf".
                for (f in getDocumentsFiles()) {
                    if (f.nameWithoutExtension == oldName) {
                        duplicateExists = true
                        name = baseName + " (${duplicateSuffixIndex + 1})" + ext
                        break
                    }
                }
            } catch (e: IOException) {
                logger.logException(e)
            }
        }
        // Returns only the last path segment, so any directories in the given name are dropped.
        return docFile.name
    }

    /**
     * For each document, moves its file into newPath, or into its own directory when newPath is
     * empty or null. Only the document file is moved, not the thumbnail. An IOException is logged
     * per document, and the remaining documents are still processed.
     */
    fun migrateDocuments(newPath: String?, documents: List<Document>) {
        documents.forEach { doc ->
            var (docId, docName) = doc
            try {
                val docDir = if (newPath.isNullOrEmpty())
                    (getDocumentDir(docId)) else
                    (File(newPath))
                // If the name is already taken at a target other than the document's own
                // directory, the document is first renamed with the duplicate suffix.
                if (docDir.resolve(docName).exists() && docDir != getDocumentDir(docId)) {
                    val docFile = File(docName)
                    val baseName = docFile.nameWithoutExtension
                    val ext = docFile.extension
                    // duplicateSuffix ends with ".", so "Scan" + " (1)." + "pdf" gives "Scan
                    // (1).pdf"; the name is made unique as renameDocument makes it.
                    val newName = getUniqueName(baseName + duplicateSuffix + ext)
                    renameDocument(docId, docName, newName)
                    docName = newName
                }
                // mkdirs also returns without error when the directory already exists, so running
                // the migration again still reaches the move.
                docDir.mkdirs()
                getDocumentFile(docId, docName)
                    .renameTo(docDir.resolve(docName))
            } catch (e: IOException) {
                logger.logException(e)
            }

        }

    }

    @Throws(IOException::class)
    fun renameDocument(docId: String, oldName: String, newName: String): Boolean {
        // The new name is first made unique with getUniqueName, then the file is renamed within
        // the same document directory. The name actually used can therefore differ from newName,
        // and the result is renameTo's boolean.
        return getDocumentFile(docId, getUniqueName(newName)).let { newDocumentFile -> getDocumentFile(docId, oldName).renameTo(newDocumentFile) }
    }
}
