/*
 * Wraps a DeDriverLicenseBack document node as typed properties. At construction it reads the
 * top-level Restrictions field. It then finds the Categories child and builds a Categories
 * wrapper, which finds one child per category code and wraps each in a Category subclass exposing
 * Restrictions, ValidFrom and ValidUntil. Lookups use the short DOCUMENT_TYPE names one level at a
 * time, while the normalized constants hold full dotted paths. All lookups run eagerly in property
 * initializers, so a missing required child throws NullPointerException from the constructor; B1
 * is the only category allowed to be absent.
 */
package io.gallero.genericdocument.entity

import io.gallero.sdk.sdkcoregenericdocument.TextFieldWrapperFactory

/**
 * Properties are read from the passed node in declaration order while the constructor runs, so
 * restrictions is fetched before categories, and a failure inside Categories aborts the whole
 * object.
 */
class DeDriverLicenseBack(document: GenericDocument) : GenericDocumentWrapper(document) {

    /**
     * Raw field type names used for lookup on this node, as opposed to the dotted names below.
     */
    object FieldNames {
        const val RESTRICTIONS = "Restrictions"
    }

    /**
     * Dotted path of document type and field name: DeDriverLicenseBack plus Restrictions gives
     * DeDriverLicenseBack.Restrictions. No lookup in this file uses it.
     */
    object NormalizedFieldNames {
        const val RESTRICTIONS = "DeDriverLicenseBack.Restrictions"
    }

    /**
     * DOCUMENT_TYPE is what getRequiredDocumentType returns; at this top level it equals the
     * normalized type, unlike in the nested categories.
     */
    companion object {
        const val DOCUMENT_TYPE = "DeDriverLicenseBack"
        const val DOCUMENT_NORMALIZED_TYPE = "DeDriverLicenseBack"
    }

    /**
     * The field is passed to the factory as found, without !!, so a missing Restrictions field
     * does not throw here; TextFieldWrapperFactory decides how a null is wrapped.
     */
    val restrictions: TextFieldWrapper = document.fieldByTypeName(FieldNames.RESTRICTIONS).let { TextFieldWrapperFactory.wrapTextField(it, it) }
    /**
     * The literal Categories must stay equal to Categories.DOCUMENT_TYPE. If that child is absent,
     * !! throws NullPointerException and construction fails.
     */
    val categories: Categories = Categories(document.childByDocumentType("Categories")!!)

    /**
     * Reports the type name this wrapper is built for.
     */
    override fun getRequiredDocumentType(): String = DOCUMENT_TYPE

    /**
     * Shared base for the category wrappers. It is open so that the 17 classes in Categories
     * inherit the three restriction and date fields and differ only in their type constants.
     */
    open class Category(document: GenericDocument) : GenericDocumentWrapper(document) {

        object FieldNames {
            const val RESTRICTIONS = "Restrictions"
            const val VALID_FROM = "ValidFrom"
            const val VALID_UNTIL = "ValidUntil"
        }

        /**
         * These paths use Category, the base class name, rather than a code such as A, so they are
         * the same for every subclass.
         */
        object NormalizedFieldNames {
            const val RESTRICTIONS = "DeDriverLicenseBack.Category.Restrictions"
            const val VALID_FROM = "DeDriverLicenseBack.Category.ValidFrom"
            const val VALID_UNTIL = "DeDriverLicenseBack.Category.ValidUntil"
        }

        companion object

        /**
         * Like the top-level restrictions, these three fields are wrapped even when the lookup
         * returns null, so a category node without dates still constructs.
         */
        val restrictions: TextFieldWrapper = document.fieldByTypeName(FieldNames.RESTRICTIONS).let { TextFieldWrapperFactory.wrapTextField(it, it) }
        val validFrom: TextFieldWrapper = document.fieldByTypeName(FieldNames.VALID_FROM).let { TextFieldWrapperFactory.wrapTextField(it, it) }
        val validUntil: TextFieldWrapper = document.fieldByTypeName(FieldNames.VALID_UNTIL).let { TextFieldWrapperFactory.wrapTextField(it, it) }
    }

    /**
     * Middle level of the tree: it is built from the node found as Categories under the back
     * document and resolves each category code among that node's children.
     */
    class Categories(document: GenericDocument) : GenericDocumentWrapper(document) {

        /**
         * Every category class repeats this pattern. DOCUMENT_TYPE is the short child name used
         * for lookup, such as A, and DOCUMENT_NORMALIZED_TYPE prefixes it with the parent path to
         * give DeDriverLicenseBack.Categories.A.
         */
        class A(document: GenericDocument) : Category(document) {
            companion object {
                const val DOCUMENT_TYPE = "A"
                const val DOCUMENT_NORMALIZED_TYPE = "DeDriverLicenseBack.Categories.A"
            }

            override fun getRequiredDocumentType(): String = DOCUMENT_TYPE
        }

        class A1(document: GenericDocument) : Category(document) {
            companion object {
                const val DOCUMENT_TYPE = "A1"
                const val DOCUMENT_NORMALIZED_TYPE = "DeDriverLicenseBack.Categories.A1"
            }

            override fun getRequiredDocumentType(): String = DOCUMENT_TYPE
        }

        class A2(document: GenericDocument) : Category(document) {
            companion object {
                const val DOCUMENT_TYPE = "A2"
                const val DOCUMENT_NORMALIZED_TYPE = "DeDriverLicenseBack.Categories.A2"
            }

            override fun getRequiredDocumentType(): String = DOCUMENT_TYPE
        }

        class B(document: GenericDocument) : Category(document) {
            companion object {
                const val DOCUMENT_TYPE = "B"
                const val DOCUMENT_NORMALIZED_TYPE = "DeDriverLicenseBack.Categories.B"
            }

            override fun getRequiredDocumentType(): String = DOCUMENT_TYPE
        }

        class B1(document: GenericDocument) : Category(document) {
            companion object {
                const val DOCUMENT_TYPE = "B1"
                const val DOCUMENT_NORMALIZED_TYPE = "DeDriverLicenseBack.Categories.B1"
            }

            override fun getRequiredDocumentType(): String = DOCUMENT_TYPE
        }

        class BE(document: GenericDocument) : Category(document) {
            companion object {
                const val DOCUMENT_TYPE = "BE"
                const val DOCUMENT_NORMALIZED_TYPE = "DeDriverLicenseBack.Categories.BE"
            }

            override fun getRequiredDocumentType(): String = DOCUMENT_TYPE
        }

        class C(document: GenericDocument) : Category(document) {
            companion object {
                const val DOCUMENT_TYPE = "C"
                const val DOCUMENT_NORMALIZED_TYPE = "DeDriverLicenseBack.Categories.C"
            }

            override fun getRequiredDocumentType(): String = DOCUMENT_TYPE
        }

        class C1(document: GenericDocument) : Category(document) {
            companion object {
                const val DOCUMENT_TYPE = "C1"
                const val DOCUMENT_NORMALIZED_TYPE = "DeDriverLicenseBack.Categories.C1"
            }

            override fun getRequiredDocumentType(): String = DOCUMENT_TYPE
        }

        class C1E(document: GenericDocument) : Category(document) {

            companion object {
                const val DOCUMENT_TYPE = "C1E"
                const val DOCUMENT_NORMALIZED_TYPE = "DeDriverLicenseBack.Categories.C1E"
            }

            override fun getRequiredDocumentType(): String = DOCUMENT_TYPE
        }

        class CE(document: GenericDocument) : Category(document) {
            companion object {
                const val DOCUMENT_TYPE = "CE"
                const val DOCUMENT_NORMALIZED_TYPE = "DeDriverLicenseBack.Categories.CE"
            }

            override fun getRequiredDocumentType(): String = DOCUMENT_TYPE
        }

        class D(document: GenericDocument) : Category(document) {
            companion object {
                const val DOCUMENT_TYPE = "D"
                const val DOCUMENT_NORMALIZED_TYPE = "DeDriverLicenseBack.Categories.D"
            }

            override fun getRequiredDocumentType(): String = DOCUMENT_TYPE
        }

        class D1(document: GenericDocument) : Category(document) {
            companion object {
                const val DOCUMENT_TYPE = "D1"
                const val DOCUMENT_NORMALIZED_TYPE = "DeDriverLicenseBack.Categories.D1"
            }

            override fun getRequiredDocumentType(): String = DOCUMENT_TYPE
        }

        class D1E(document: GenericDocument) : Category(document) {
            companion object {
                const val DOCUMENT_TYPE = "D1E"
                const val DOCUMENT_NORMALIZED_TYPE = "DeDriverLicenseBack.Categories.D1E"
            }

            override fun getRequiredDocumentType(): String = DOCUMENT_TYPE
        }

        class DE(document: GenericDocument) : Category(document) {
            companion object {
                const val DOCUMENT_TYPE = "DE"
                const val DOCUMENT_NORMALIZED_TYPE = "DeDriverLicenseBack.Categories.DE"
            }

            override fun getRequiredDocumentType(): String = DOCUMENT_TYPE
        }

        class L(document: GenericDocument) : Category(document) {
            companion object {
                const val DOCUMENT_TYPE = "L"
                const val DOCUMENT_NORMALIZED_TYPE = "DeDriverLicenseBack.Categories.L"
            }

            override fun getRequiredDocumentType(): String = DOCUMENT_TYPE
        }

        class M(document: GenericDocument) : Category(document) {
            companion object {
                const val DOCUMENT_TYPE = "M"
                const val DOCUMENT_NORMALIZED_TYPE = "DeDriverLicenseBack.Categories.M"
            }

            override fun getRequiredDocumentType(): String = DOCUMENT_TYPE
        }

        class T(document: GenericDocument) : Category(document) {
            companion object {
                const val DOCUMENT_TYPE = "T"
                const val DOCUMENT_NORMALIZED_TYPE = "DeDriverLicenseBack.Categories.T"
            }

            override fun getRequiredDocumentType(): String = DOCUMENT_TYPE
        }

        /**
         * Short name the enclosing class uses to find this node, and the dotted path that the
         * category normalized types extend.
         */
        companion object {
            const val DOCUMENT_TYPE = "Categories"
            const val DOCUMENT_NORMALIZED_TYPE = "DeDriverLicenseBack.Categories"
        }

        /**
         * Lookups run in declaration order, so the first missing code in this list aborts
         * construction and the codes after it are never looked up.
         */
        val a: A = A(document.childByDocumentType(A.DOCUMENT_TYPE)!!)
        val a1: A1 = A1(document.childByDocumentType(A1.DOCUMENT_TYPE)!!)
        val a2: A2 = A2(document.childByDocumentType(A2.DOCUMENT_TYPE)!!)
        val b: B = B(document.childByDocumentType(B.DOCUMENT_TYPE)!!)
        /**
         * B1 is the only optional category. A missing child yields a null property instead of an
         * exception, so callers must null-check b1.
         */
        val b1: B1? = document.childByDocumentType(B1.DOCUMENT_TYPE)?.let { B1(it) }
        val be: BE = BE(document.childByDocumentType(BE.DOCUMENT_TYPE)!!)
        val c: C = C(document.childByDocumentType(C.DOCUMENT_TYPE)!!)
        val c1: C1 = C1(document.childByDocumentType(C1.DOCUMENT_TYPE)!!)
        val c1e: C1E = C1E(document.childByDocumentType(C1E.DOCUMENT_TYPE)!!)
        val ce: CE = CE(document.childByDocumentType(CE.DOCUMENT_TYPE)!!)
        val d: D = D(document.childByDocumentType(D.DOCUMENT_TYPE)!!)
        val d1: D1 = D1(document.childByDocumentType(D1.DOCUMENT_TYPE)!!)
        val d1e: D1E = D1E(document.childByDocumentType(D1E.DOCUMENT_TYPE)!!)
        val de: DE = DE(document.childByDocumentType(DE.DOCUMENT_TYPE)!!)
        val l: L = L(document.childByDocumentType(L.DOCUMENT_TYPE)!!)
        val m: M = M(document.childByDocumentType(M.DOCUMENT_TYPE)!!)
        val t: T = T(document.childByDocumentType(T.DOCUMENT_TYPE)!!)

        /**
         * Returns Categories, the same name the enclosing class uses for its lookup.
         */
        override fun getRequiredDocumentType(): String = DOCUMENT_TYPE
    }
}
