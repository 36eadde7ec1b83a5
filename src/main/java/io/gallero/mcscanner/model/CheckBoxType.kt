/*
 * Lists the checkbox types a CheckBox can carry. McBoxUnknown comes first, so each named box's
 * ordinal equals its int code in checkboxTypeFromInt; McBoxWorkAccident, for example, is 1.
 * Renaming a constant breaks reading parcels that hold the old name.
 */
package io.gallero.mcscanner.model

enum class CheckBoxType {
    McBoxUnknown,
    McBoxWorkAccident,
    McBoxAssignedToAccidentInsuranceDoctor,
    McBoxInitialCertificate,
    McBoxRenewedCertificate,
    McBoxInsuredPayCase,
    McBoxFinalCertificate,
    McBoxRequiresCareYes,
    McBoxRequiresCareNo,
    McBoxAccidentYes,
    McBoxAccidentNo,
    McBoxOtherAccident,
    McBoxEntitlementToContinuedPaymentYes,
    McBoxEntitlementToContinuedPaymentNo,
    McBoxSickPayWasClaimedNo,
    McBoxSickPayWasClaimedYes,
   McBoxSingleParentNo,
    McBoxSingleParentYes;
}
