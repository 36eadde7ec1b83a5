/*
 * Declares two box kinds: a patient info box and a checkbox.
 */
package io.gallero.mcscanner.model

enum class McInfoBoxType {
    McRectPatientInfoBox,
    McRectCheckbox;
}
