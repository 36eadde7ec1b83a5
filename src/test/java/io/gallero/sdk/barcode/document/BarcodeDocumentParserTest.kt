/*
 * Feeds barcode texts in each supported document format to the SDK's document parser and checks
 * the typed document it returns. The formats are a SEPA payment code, a Swiss QR bill, a vCard, a
 * boarding pass, an AAMVA licence, GS1 element strings and a German medication plan. Unknown or
 * malformed texts give null, and so does any text when no valid-licence manager is installed.
 * Further tests round-trip a document through a Parcel and check that the detector drops items
 * whose document format is not accepted.
 */
package io.gallero.sdk.barcode.document

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Parcel
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import io.gallero.ValidLicenseManager
import io.gallero.barcodescanner.model.BarCodeFormattedResult
import io.gallero.barcodescanner.model.DEMedicalPlan.DEMedicalPlanDocument
import io.gallero.barcodescanner.model.DEMedicalPlan.DEMedicalPlanMedicineFieldType
import io.gallero.barcodescanner.model.DEMedicalPlan.DEMedicalPlanPatientFieldType
import io.gallero.barcodescanner.model.DEMedicalPlan.DEMedicalPlanDoctorFieldType
import io.gallero.barcodescanner.model.DEMedicalPlan.DEMedicalPlanSubheadingPrescriptionFieldType
import io.gallero.barcodescanner.model.SEPA.SEPADocument
import io.gallero.barcodescanner.model.SEPA.SEPADocumentFieldType
import io.gallero.barcodescanner.model.VCard.VCardDocument
import io.gallero.barcodescanner.model.VCard.VCardDocumentFieldType
import io.gallero.barcodescanner.model.aamva.AAMVADocument
import io.gallero.barcodescanner.model.aamva.AAMVARecordFieldType
import io.gallero.barcodescanner.model.boardingPass.BoardingPassDocument
import io.gallero.barcodescanner.model.boardingPass.BoardingPassDocumentFieldType
import io.gallero.barcodescanner.model.gs1.Gs1Document
import io.gallero.barcodescanner.model.gs1.Gs1SystemElementValidationStatus
import io.gallero.barcodescanner.model.swissqr.SwissQRDocument
import io.gallero.barcodescanner.model.swissqr.SwissQRDocumentFieldType
import io.gallero.barcodescanner.model.swissqr.SwissQRVersion
import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.GalleroSDKInitializer
import io.gallero.sdk.barcode.entity.BarcodeDocumentFormat
import io.gallero.sdk.security.SapSingleton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
class BarcodeDocumentParserTest {

    private val application: Application = RuntimeEnvironment.getApplication()

    /**
     * Each call reinitialises the SDK and installs the valid-licence manager before it takes the
     * parser from sdkComponent, so every parse runs licensed.
     */
    private fun parse(text: String): BarCodeFormattedResult? {
        GalleroSDKInitializer().initialize(application)
        SapSingleton.sapManager = ValidLicenseManager()
        return GalleroSDK(application).sdkComponent.barcodeDocumentParser().parseDocument(text)
    }

    @Test
    fun sepaPaymentCode() {
        // The two empty lines still count as fields, so the remittance text is read from the
        // eleventh line. The amount comes back as the raw text EUR12.3, currency prefix included,
        // not as a number.
        val doc = parse("BCD\n002\n1\nSCT\nBFSWDE33BER\nWikimedia Foerdergesellschaft\nDE33100205000001194700\nEUR12.3\n\n\nSpende fuer Wikipedia") as SEPADocument

        assertTrue(doc.parsedSuccessful)
        val fields = doc.fields.associate { it.type to it.value }
        assertEquals("DE33100205000001194700", fields[SEPADocumentFieldType.ReceiverIBAN])
        assertEquals("Wikimedia Foerdergesellschaft", fields[SEPADocumentFieldType.ReceiverName])
        assertEquals("EUR12.3", fields[SEPADocumentFieldType.Amount])
        assertEquals("Spende fuer Wikipedia", fields[SEPADocumentFieldType.Remittance])
    }

    @Test
    fun swissQrBill() {
        // Joined into 31 lines: SPC, version 0200 (read as V2_0), coding 1, the IBAN, a structured
        // creditor address, seven empty lines, amount and currency, a structured debtor address,
        // reference type QRR with its 27-digit reference, a message and the EPD trailer.
        val doc = parse(
            listOf("SPC", "0200", "1", "CH4431999123000889012", "S", "Robert Schneider AG", "Rue du Lac", "1268",
                "2501", "Biel", "CH", "", "", "", "", "", "", "", "1949.75", "CHF", "S", "Pia-Maria Rutschmann-Schnyder",
                "Grosse Marktgasse", "28", "9400", "Rorschach", "CH", "QRR", "210000000003139471430009017",
                "Bestellung vom 15.10.2020", "EPD").joinToString("\n")
        ) as SwissQRDocument

        assertEquals(SwissQRVersion.V2_0, doc.version)
        val fields = doc.fields.associate { it.type to it.value }
        assertEquals("CH4431999123000889012", fields[SwissQRDocumentFieldType.IBAN])
        assertEquals("Robert Schneider AG", fields[SwissQRDocumentFieldType.PayeeName])
        assertEquals("1949.75", fields[SwissQRDocumentFieldType.Amount])
        assertEquals("Rorschach", fields[SwissQRDocumentFieldType.DebtorPlace])
        assertEquals("210000000003139471430009017", fields[SwissQRDocumentFieldType.PaymentReference])
    }

    @Test
    fun vCard() {
        // Lines end in CRLF. The NOTE value has an escaped comma and is folded onto a continuation
        // line that starts with a space, and the expected result drops the escape and joins the
        // fold with no space: first, secondline. N splits on semicolons into five values, empty
        // ones kept; the TEL parameter list stays one modifier; the X- property maps to Custom.
        val doc = parse(
            "BEGIN:VCARD\r\nVERSION:3.0\r\nN:Doe;John;;Dr.;\r\nFN:Dr. John Doe\r\nTEL;TYPE=WORK,VOICE:+49 30 1234\r\n" +
                "NOTE:first\\, second\r\n line\r\nX-SKYPE:jdoe\r\nEND:VCARD"
        ) as VCardDocument

        val name = doc.fields.first { it.type == VCardDocumentFieldType.Name }
        assertEquals(listOf("Doe", "John", "", "Dr.", ""), name.values)
        val tel = doc.fields.first { it.type == VCardDocumentFieldType.TelephoneNumber }
        assertEquals(listOf("TYPE=WORK,VOICE"), tel.typeModifiers)
        assertEquals(listOf("+49 30 1234"), tel.values)
        assertEquals(listOf("first, secondline"), doc.fields.first { it.type == VCardDocumentFieldType.Note }.values)
        assertEquals(listOf("jdoe"), doc.fields.first { it.type == VCardDocumentFieldType.Custom }.values)
    }

    @Test
    fun boardingPass() {
        val unique = "1WW6225BAC "
        val repeated = "0142123456789" + "00" + "AC AC " + "1234567890123   " + "1" + "20K" + "Y"
        // Each conditional block is preceded by its length in two hex digits: the 11-character
        // unique block as 0B and the 42-character repeated block as 2A. The whole conditional
        // section, 2 + 2 + 11 + 2 + 42 + 7 = 66 characters, gets 42 on the next line, and the 5
        // after > is what VersionNumber reads.
        val variable = ">5" + "%02X".format(unique.length) + unique + "%02X".format(repeated.length) + repeated + "AIRLINE"
        // Mandatory part: M1, the name padded to 20 characters, E for an electronic ticket, then
        // the fixed leg fields (YUL, FRA, flight 0834 and seat 001A among them). After those come
        // the hex size of the conditional part and a security section ^ 1 08, whose length 08
        // matches SECURITY.
        val doc = parse(
            "M1" + "DESMARAIS/LUC".padEnd(20) + "E" + "ABC123 YULFRAAC 0834 326J001A0025 1" + "%02X".format(variable.length) +
                variable + "^108SECURITY"
        ) as BoardingPassDocument

        // The padded 20-character name comes back trimmed.
        assertEquals("DESMARAIS/LUC", doc.name)
        assertTrue(doc.electronicTicket)
        assertEquals("SECURITY", doc.securityData)
        val fields = doc.legs!!.single().fields.associate { it.type to it.value }
        assertEquals("YUL", fields[BoardingPassDocumentFieldType.DepartureAirportCode])
        assertEquals("0834", fields[BoardingPassDocumentFieldType.FlightNumber])
        assertEquals("001A", fields[BoardingPassDocumentFieldType.SeatNumber])
        assertEquals("5", fields[BoardingPassDocumentFieldType.VersionNumber])
        // The issuance date is characters 4 to 7 of the unique block 1WW6225BAC.
        assertEquals("6225", fields[BoardingPassDocumentFieldType.DateOfBoardingPassIssuanceJulian])
        assertEquals("1234567890123", fields[BoardingPassDocumentFieldType.FrequentFlyerNumber])
        assertEquals("AIRLINE", fields[BoardingPassDocumentFieldType.ForIndividualAirlineUse])
    }

    @Test
    fun aamvaDriverLicence() {
        // The body repeats the subfile type DL, then holds one element per line as a three-letter
        // code and its value, the last one ended by CR. ZZZ is not a known code, so it survives as
        // Unknown with its typeString kept.
        val body = "DLDAQD1234567\nDCSDOE\nDACJOHN\nDBB01011990\nDAU069 in\nZZZ1\r"
        // After the four control characters and ANSI come issuer 636014, version 08, 01 and the
        // entry count 01, then the DL entry with its offset and length. The header is 21 + 10 = 31
        // characters, so offset 0031 points at the body, and %04d turns the 56-character body into
        // 0056.
        val doc = parse("@\n\u001e\rANSI 636014080101DL0031" + "%04d".format(body.length) + body) as AAMVADocument

        assertEquals("636014", doc.issuerIdentificationNumber)
        assertEquals("08", doc.AAMVAVersionNumber)
        assertEquals(1, doc.numberOfEntries)
        val subfile = doc.subfiles.single()
        assertEquals("DL", subfile.subFileType)
        val fields = subfile.fields.associate { it.type to it.value }
        assertEquals("D1234567", fields[AAMVARecordFieldType.LicenseOrIdNumber])
        assertEquals("DOE", fields[AAMVARecordFieldType.FamilyName])
        assertEquals("JOHN", fields[AAMVARecordFieldType.FirstName])
        assertEquals("01011990", fields[AAMVARecordFieldType.DateOfBirth])
        assertEquals("069 in", fields[AAMVARecordFieldType.HeightInFeetInches])
        assertEquals("ZZZ", subfile.fields.last().typeString)
        assertEquals(AAMVARecordFieldType.Unknown, subfile.fields.last().type)
    }

    @Test
    fun gs1ElementStringsWithTitlesAndCheckDigits() {
        // Starts with the GS separator. 01 takes a fixed 14 digits and 17 a fixed six, so neither
        // needs a separator, while the variable-length 10 is ended by GS before 21. The GTIN check
        // digit 3 is correct: weighting 0950110153000 from the right by 3, 1, 3 and so on sums to
        // 47, and 10 - 7 = 3.
        val doc = parse("\u001D010950110153000317250101" + "10AB-123\u001D21XYZ") as Gs1Document

        assertEquals(listOf("01", "17", "10", "21"), doc.fields.map { it.applicationIdentifier })
        assertEquals(listOf("09501101530003", "250101", "AB-123", "XYZ"), doc.fields.map { it.rawValue })
        assertEquals("GTIN", doc.fields[0].dataTitle)
        assertEquals("BATCH/LOT", doc.fields[2].dataTitle)
        assertTrue(doc.fields.all { it.validationStatus == Gs1SystemElementValidationStatus.Valid })

        // Bracketed form: the same GTIN ending in 4 fails its check digit, 3103 is titled NET
        // WEIGHT (kg) and passes, and the date 251301 has month 13, so the first and last are
        // FormatInvalid.
        val bracketed = parse("(01)09501101530004(3103)001250(17)251301") as Gs1Document
        assertEquals(
            listOf(Gs1SystemElementValidationStatus.FormatInvalid, Gs1SystemElementValidationStatus.Valid,
                Gs1SystemElementValidationStatus.FormatInvalid),
            bracketed.fields.map { it.validationStatus }
        )
        assertEquals("NET WEIGHT (kg)", bracketed.fields[1].dataTitle)
    }

    @Test
    fun germanMedicationPlan() {
        // In the plan XML, the U attribute of MP becomes the GUID and l the language code. P holds
        // the patient (f is the last name), A the doctor (c is the place) and O the weight in w.
        // The first S has one M, whose p is the pharmaceutical number and whose W substance gives
        // its strength s as the second field, plus an X note. The second S holds only an R
        // free-text prescription.
        val doc = parse(
            "<MP v=\"025\" U=\"02BD2867FB024401A590D59D94E1FFAE\" l=\"de-DE\"><P g=\"Jürgen\" f=\"Wernersen\" b=\"19400324\"/>" +
                "<A n=\"Praxis Dr. Michael Müller\" z=\"10555\" c=\"Berlin\"/><O w=\"90\"/><S>" +
                "<M p=\"230272\" m=\"1\" du=\"1\" r=\"Herz/Blutdruck\"><W w=\"Metoprolol succinat\" s=\"47,5 mg\"/></M>" +
                "<X t=\"Bitte messen Sie Ihren Blutdruck täglich!\"/></S><S t=\"Selbstmedikation\"><R t=\"Magnesium 500mg\"/></S></MP>"
        ) as DEMedicalPlanDocument

        assertEquals("02BD2867FB024401A590D59D94E1FFAE", doc.GUID)
        assertEquals("de-DE", doc.languageCountryCode)
        assertEquals("Wernersen", doc.patient.fields.first { it.type == DEMedicalPlanPatientFieldType.LastName }.value)
        assertEquals("90", doc.patient.fields.first { it.type == DEMedicalPlanPatientFieldType.Weight }.value)
        assertEquals("Berlin", doc.doctor.fields.first { it.type == DEMedicalPlanDoctorFieldType.Place }.value)
        val medicine = doc.subheadings[0].medicines.single()
        assertEquals("230272", medicine.fields.first { it.type == DEMedicalPlanMedicineFieldType.PharmaceuticalNumber }.value)
        assertEquals("47,5 mg", medicine.substances.single().fields[1].value)
        assertEquals("Bitte messen Sie Ihren Blutdruck täglich!", doc.subheadings[0].generalNotes)
        assertEquals(DEMedicalPlanSubheadingPrescriptionFieldType.PrescriptionFreeText, doc.subheadings[1].prescriptions.single().fields.single().type)
    }

    @Test
    fun textInNoKnownFormatOrBrokenGivesNoDocument() {
        // Each text fails in its own way: no known prefix; a SEPA code with XYZ instead of SCT; a
        // Swiss bill cut off after the name; a vCard without END:VCARD; plan XML whose P element
        // is never closed.
        assertNull(parse("hello world"))
        assertNull(parse("BCD\n002\n1\nXYZ\n\nName\nDE33100205000001194700"))
        assertNull(parse("SPC\n0200\n1\nCH4431999123000889012\nS\nName"))
        assertNull(parse("BEGIN:VCARD\nVERSION:3.0\nFN:No end"))
        assertNull(parse("<MP v=\"025\"><P g=\"broken\"></MP>"))
    }

    @Test
    fun withoutLicenceNothingIsParsed() {
        GalleroSDKInitializer().initialize(application)

        // No valid-licence manager is installed here, so even a well-formed SEPA text gives null.
        assertNull(GalleroSDK(application).sdkComponent.barcodeDocumentParser().parseDocument("BCD\n002\n1\nSCT\n\nN\nDE33100205000001194700"))
    }

    @Test
    fun documentKeepsParsedFlagThroughParcel() {
        // This SEPA text has no BIC and nothing after the IBAN, yet it still parses. It is written
        // as a Parcelable, rewound with setDataPosition(0) and read back with the class's loader,
        // and both equality and the parsed flag must survive.
        val doc = parse("BCD\n002\n1\nSCT\n\nName\nDE33100205000001194700")!!
        val parcel = Parcel.obtain()
        parcel.writeParcelable(doc, 0)
        parcel.setDataPosition(0)

        val back = parcel.readParcelable<SEPADocument>(SEPADocument::class.java.classLoader)!!
        assertEquals(doc, back)
        assertTrue(back.parsedSuccessful)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun documentFormatNotAcceptedIsFilteredOutOfAScan() {
        // Two 300x300 QR codes, at x 20 and x 380 (20 + 360) and both at y 20, fit the 700x340
        // page with a 60-pixel gap. One holds a SEPA text and the other a minimal vCard.
        val page = Bitmap.createBitmap(700, 340, Bitmap.Config.ARGB_8888).apply {
            eraseColor(Color.WHITE)
            listOf("BCD\n002\n1\nSCT\n\nName\nDE33100205000001194700", "BEGIN:VCARD\nFN:John Doe\nEND:VCARD")
                .forEachIndexed { index, text ->
                    val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300)
                    setPixels(IntArray(300 * 300) { if (matrix.get(it % 300, it / 300)) Color.BLACK else Color.WHITE },
                        0, 300, 20 + index * 360, 20, 300, 300)
                }
        }
        GalleroSDKInitializer().initialize(application)
        SapSingleton.sapManager = ValidLicenseManager()
        val detector = GalleroSDK(application).createBarcodeDetector()

        val all = detector.detectFromBitmap(page, 0)!!.barcodeItems
        // documentFormat is compared as the strings SEPA and VCard; an item without a formatted
        // result would add null and break the set match.
        assertEquals(setOf("SEPA", "VCard"), all.map { it.formattedResult?.documentFormat }.toSet())
        // modifyConfig changes the same detector in place; accepting only SEPA drops the vCard
        // item.
        detector.modifyConfig { setAcceptedDocumentFormats(listOf(BarcodeDocumentFormat.SEPA)) }
        assertTrue(detector.detectFromBitmap(page, 0)!!.barcodeItems.single().formattedResult is SEPADocument)
        detector.modifyConfig { setAcceptedDocumentFormats(listOf(BarcodeDocumentFormat.AAMVA)) }
        // With only AAMVA accepted, both items are dropped, and the detector then returns null
        // rather than an empty list.
        assertNull(detector.detectFromBitmap(page, 0))
    }
}
