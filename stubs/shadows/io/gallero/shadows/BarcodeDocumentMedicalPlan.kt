/*
 * Part of the stand-in for the SDK's native document parser (ShadowBarcodeDocumentParser): the
 * German medication plan (its XML: <MP> with the patient <P>, the issuer <A>, the parameters <O>
 * and the subheadings <S> holding medicines <M> with substances <W>, prescriptions <R> and free
 * text lines <X>). The attributes become the typed fields.
 */
package io.gallero.shadows

import io.gallero.barcodescanner.model.DEMedicalPlan.DEMedicalPlanDoctorField
import io.gallero.barcodescanner.model.DEMedicalPlan.DEMedicalPlanDoctorFieldType as D
import io.gallero.barcodescanner.model.DEMedicalPlan.DEMedicalPlanDoctorInformation
import io.gallero.barcodescanner.model.DEMedicalPlan.DEMedicalPlanDocument
import io.gallero.barcodescanner.model.DEMedicalPlan.DEMedicalPlanMedicine
import io.gallero.barcodescanner.model.DEMedicalPlan.DEMedicalPlanMedicineField
import io.gallero.barcodescanner.model.DEMedicalPlan.DEMedicalPlanMedicineFieldType as M
import io.gallero.barcodescanner.model.DEMedicalPlan.DEMedicalPlanMedicineSubstance
import io.gallero.barcodescanner.model.DEMedicalPlan.DEMedicalPlanMedicineSubstanceField
import io.gallero.barcodescanner.model.DEMedicalPlan.DEMedicalPlanMedicineSubstanceFieldType as W
import io.gallero.barcodescanner.model.DEMedicalPlan.DEMedicalPlanPatientField
import io.gallero.barcodescanner.model.DEMedicalPlan.DEMedicalPlanPatientFieldType as P
import io.gallero.barcodescanner.model.DEMedicalPlan.DEMedicalPlanPatientInformation
import io.gallero.barcodescanner.model.DEMedicalPlan.DEMedicalPlanStandardSubheading
import io.gallero.barcodescanner.model.DEMedicalPlan.DEMedicalPlanStandardSubheadingField
import io.gallero.barcodescanner.model.DEMedicalPlan.DEMedicalPlanStandardSubheadingFieldType as S
import io.gallero.barcodescanner.model.DEMedicalPlan.DEMedicalPlanSubheadingPrescription
import io.gallero.barcodescanner.model.DEMedicalPlan.DEMedicalPlanSubheadingPrescriptionField
import io.gallero.barcodescanner.model.DEMedicalPlan.DEMedicalPlanSubheadingPrescriptionFieldType as R
import org.w3c.dom.Element
import org.xml.sax.InputSource
import org.xml.sax.helpers.DefaultHandler
import java.io.StringReader
import javax.xml.parsers.DocumentBuilderFactory

/** Patient attributes of <P> and of the parameters <O>. */
private val planPatient = mapOf("g" to P.FirstName, "f" to P.LastName, "t" to P.Title, "v" to P.PreName,
    "z" to P.Suffix, "egk" to P.PatientID, "b" to P.BirthDate, "s" to P.Gender)
private val planParameters = mapOf("w" to P.Weight, "h" to P.Height, "c" to P.CreatinineValue,
    "ai" to P.AllergiesAndIntolerances, "b" to P.BreastFeeding, "p" to P.Pregnant, "x" to P.PatientFreeText)
private val planDoctor = mapOf("n" to D.IssuerName, "lanr" to D.DoctorNumber, "idf" to D.PharmacyID,
    "kik" to D.HospitalID, "s" to D.Street, "z" to D.PostalCode, "c" to D.Place, "p" to D.TelephoneNumber,
    "e" to D.Email, "t" to D.IssuingDateAndTime)
private val planMedicine = mapOf("p" to M.PharmaceuticalNumber, "a" to M.DrugName, "f" to M.DosageForm,
    "fd" to M.DosageFormFreeText, "m" to M.Morning, "d" to M.Midday, "v" to M.Evening, "h" to M.Night,
    "t" to M.DosageFreeText, "du" to M.DosingUnit, "dud" to M.DosingUnitFreeText, "i" to M.RelevantInfo,
    "r" to M.ReasonForTreatment, "x" to M.GeneralNotes)

private fun Element.children(tag: String): List<Element> =
    (0 until childNodes.length).map { childNodes.item(it) }.filterIsInstance<Element>().filter { it.tagName == tag }

/** The present, non-empty attributes of [this] in the order of [types], made into fields by [make]. */
private fun <T, F> Element?.fields(types: Map<String, T>, make: (T, String) -> F): List<F> =
    if (this == null) emptyList() else types.filterKeys { getAttribute(it).isNotEmpty() }.map { make(it.value, getAttribute(it.key)) }

/** Null unless the root element is <MP>. */
internal fun parseMedicalPlan(text: String): DEMedicalPlanDocument? {
    val root = DocumentBuilderFactory.newInstance()
        .apply { setFeature("http://apache.org/xml/features/disallow-doctype-decl", true) }.newDocumentBuilder()
        .apply { setErrorHandler(DefaultHandler()) }.parse(InputSource(StringReader(text.trim()))).documentElement
    if (root.tagName != "MP") return null
    val patient = root.children("P").firstOrNull().fields(planPatient, ::DEMedicalPlanPatientField) +
        root.children("O").firstOrNull().fields(planParameters, ::DEMedicalPlanPatientField)
    val subheadings = root.children("S").map { s ->
        DEMedicalPlanStandardSubheading(
            s.fields(mapOf("c" to S.KeyWords, "t" to S.SubheadingFreeText), ::DEMedicalPlanStandardSubheadingField),
            s.children("X").joinToString("\n") { it.getAttribute("t") },
            s.children("M").map { m ->
                DEMedicalPlanMedicine(m.fields(planMedicine, ::DEMedicalPlanMedicineField), m.children("W").map {
                    DEMedicalPlanMedicineSubstance(it.fields(mapOf("w" to W.ActiveSubstance, "s" to W.Potency), ::DEMedicalPlanMedicineSubstanceField))
                })
            },
            s.children("R").map {
                DEMedicalPlanSubheadingPrescription(it.fields(mapOf("x" to R.GeneralInformation, "t" to R.PrescriptionFreeText)) { t, v ->
                    DEMedicalPlanSubheadingPrescriptionField(t, v)
                })
            }
        )
    }
    return DEMedicalPlanDocument(
        root.getAttribute("U"), root.getAttribute("a").toIntOrNull() ?: 1, root.getAttribute("z").toIntOrNull() ?: 1,
        root.getAttribute("v"), root.getAttribute("p"), root.getAttribute("l"),
        DEMedicalPlanPatientInformation(patient),
        DEMedicalPlanDoctorInformation(root.children("A").firstOrNull().fields(planDoctor, ::DEMedicalPlanDoctorField)),
        subheadings
    )
}
