/*
 * Lists date kinds; each ordinal equals its int code, and DateRecordUndefined catches every other
 * code.
 */
package io.gallero.mcscanner.model

enum class DateRecordType {
    DateRecordIncapableOfWorkSince,
    DateRecordIncapableOfWorkUntil,
    DateRecordDiagnosedOn,
    DateRecordDocumentDate,
    DateRecordBirthDate,
    DateRecordChildNeedsCareFrom,
    DateRecordChildNeedsCareUntil,
    DateRecordUndefined;
}
