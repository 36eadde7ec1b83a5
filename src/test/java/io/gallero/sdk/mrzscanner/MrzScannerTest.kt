/*
 * Checks the MRZ scanner on plain strings and on a rendered picture. parseString splits a machine
 * readable zone into named fields, validates each check digit and counts how many hold;
 * recognizeMRZBitmap first reads the zone from pixels and yields the same kind of result. The
 * tests cover four inputs: a two-line passport, the same passport with one birth date digit
 * changed, a three-line ID card with O and 0 swapped, and text that is not a zone at all.
 */
package io.gallero.sdk.mrzscanner

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import io.gallero.ValidLicenseManager
import io.gallero.mrzscanner.model.MRZCheckDigitType
import io.gallero.mrzscanner.model.MRZDocumentType
import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.GalleroSDKInitializer
import io.gallero.sdk.security.SapSingleton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MrzScannerTest {

    private val application: Application = RuntimeEnvironment.getApplication()
    private lateinit var scanner: MRZScanner

    @Before
    fun behindTheLicenceCheck() {
        GalleroSDKInitializer().initialize(application)
        SapSingleton.sapManager = ValidLicenseManager()
        scanner = GalleroSDK(application).createMrzScanner()
    }

    @Test
    fun passportMrzStringParsesWithEveryCheckDigitValid() {
        val result = scanner.parseString(PASSPORT)!!

        assertTrue(result.recognitionSuccessful)
        assertEquals(MRZDocumentType.Passport, result.travelDocType)
        assertEquals("ERIKSSON", result.lastNameField().value)
        assertEquals("ANNA MARIA", result.firstNameField().value)
        assertEquals("L898902C3", result.documentCodeField().value)
        assertEquals("UTO", result.issuingStateOrOrganizationField().value)
        assertEquals("740812", result.dateOfBirthField().value)
        assertEquals("F", result.genderField().value)
        assertEquals("120415", result.dateOfExpiryField().value)
        assertEquals("ZE184226B", result.personalNumberField().value)
        // This layout has five check digits: document number, birth date, expiry date, personal
        // number and the composite. All five hold.
        assertEquals(5, result.checkDigitsCount)
        assertEquals(5, result.validCheckDigitsCount)
        assertTrue(result.checkDigits.all { it.successfullyValidated })
    }

    @Test
    fun oneChangedDigitIsReportedInvalid() {
        // The birth date changes from 740812 to 740813 but keeps its old check digit 2, so that
        // digit no longer matches.
        val result = scanner.parseString(PASSPORT.replace("7408122", "7408132"))!!

        val invalid = result.checkDigits.filter { !it.successfullyValidated }.map { it.type }
        // The date of birth and the composite over it fail; the others still hold.
        assertEquals(
            listOf(MRZCheckDigitType.MRZCheckDigitTypeDateOfBirth, MRZCheckDigitType.MRZCheckDigitTypeGeneral),
            invalid
        )
        // Five check digits minus the two failing ones leaves three.
        assertEquals(3, result.validCheckDigitsCount)
    }

    @Test
    fun idCardLayoutAndCharactersFixedByFieldType() {
        // TD1, with the letter O read for the digit 0 in the date of expiry and 0 for O in the name.
        val result = scanner.parseString(
            "I<UTOD231458907<<<<<<<<<<<<<<<\n7408122F12O4159UTO<<<<<<<<<<<6\nERIKSS0N<<ANNA<MARIA<<<<<<<<<<"
        )!!

        assertEquals(MRZDocumentType.IDCard, result.travelDocType)
        // The document number follows "I<UTO" on the first line and ends before its check digit 7.
        assertEquals("D23145890", result.documentCodeField().value)
        // The expiry field reads "12O415" but is numeric, so the letter O becomes 0, and check
        // digit 9 then holds.
        assertEquals("120415", result.dateOfExpiryField().value)
        // In the name field the digit 0 becomes the letter O.
        assertEquals("ERIKSSON", result.lastNameField().value)
        // This layout carries four check digits: document number, birth date, expiry and the
        // composite at the end of the second line. All four hold after the corrections.
        assertEquals(4, result.validCheckDigitsCount)
        assertEquals(4, result.checkDigitsCount)
        // A string without MRZ structure yields null rather than a failed result.
        assertNull(scanner.parseString("NO MACHINE READABLE ZONE"))
    }

    @Test
    fun mrzDrawnInAPictureIsRead() {
        val picture = Bitmap.createBitmap(1000, 300, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(picture)
        canvas.drawColor(Color.WHITE)
        val paint = Paint().apply {
            color = Color.BLACK
            typeface = Typeface.MONOSPACE
            textSize = 36f
            isAntiAlias = true
        }
        // Draws each of the two lines in a monospace font, starting at baseline 170, with the
        // baselines 52 px apart.
        PASSPORT.lines().forEachIndexed { i, line -> canvas.drawText(line, 20f, 170f + i * 52f, paint) }

        val result = scanner.recognizeMRZBitmap(picture, 0)

        assertNotNull(result)
        // rawMrz comes back with the lines joined by a newline, exactly as in PASSPORT.
        assertEquals(PASSPORT, result!!.rawMrz)
        assertEquals("ERIKSSON", result.lastNameField().value)
        assertEquals(result.checkDigitsCount, result.validCheckDigitsCount)
        assertFalse(result.checkDigits.isEmpty())
    }

    private companion object {
        /**
         * Two 44-character lines in the passport layout: the name line comes first. The second
         * line holds document number L898902C3 with check digit 6, nationality, birth date 740812
         * with 2, gender, expiry 120415 with 9, personal number ZE184226B padded with filler and
         * its check digit 1, and finally the composite 0.
         */
        const val PASSPORT = "P<UTOERIKSSON<<ANNA<MARIA<<<<<<<<<<<<<<<<<<<\nL898902C36UTO7408122F1204159ZE184226B<<<<<10"
    }
}
