/*
 * Builds a TextFieldWrapper around the given field through a static entry point that Java code can
 * call.
 */
package io.gallero.sdk.sdkcoregenericdocument

import io.gallero.genericdocument.entity.Field
import io.gallero.genericdocument.entity.TextFieldWrapper

object TextFieldWrapperFactory {
    @JvmStatic
    fun wrapTextField(field: Field?, textField: Field?): TextFieldWrapper {
        // Throws NullPointerException when field is null.
        field!!
        return TextFieldWrapper(field)
    }
}
