/*
 * Builds the file in memory and copies it to out in one write, without closing out. Object numbers
 * follow the order of the startObject calls: 1 is the catalog, 2 the page tree, then a page, a
 * content stream and an image for each bitmap, so references written ahead of time stay right only
 * while that order holds.
 */
package unnamed

import android.graphics.Bitmap
import java.io.ByteArrayOutputStream
import java.io.OutputStream
import java.util.Locale

/**
 * Writes scanned pages as one PDF (1.4): one page per bitmap, each page the bitmap's size in
 * points, showing the bitmap as an embedded JPEG.
 */
object PdfWriter {

    fun write(bitmaps: List<Bitmap>, out: OutputStream) {
        val pdf = ByteArrayOutputStream()
        val offsets = ArrayList<Int>()
        fun text(s: String) = pdf.write(s.toByteArray(Charsets.ISO_8859_1))
        fun startObject() {
            // Stores the object's byte offset for the xref table; the object number is the list
            // size after the add.
            offsets.add(pdf.size())
            text("${offsets.size} 0 obj\n")
        }

        text("%PDF-1.4\n")
        startObject()
        text("<< /Type /Catalog /Pages 2 0 R >>\nendobj\n")
        startObject()
        // With two bitmaps this gives "3 0 R 6 0 R": the pages are objects 3 and 6, their contents
        // 4 and 7, and their images 5 and 8.
        val kids = bitmaps.indices.joinToString(" ") { "${3 + it * 3} 0 R" }
        text("<< /Type /Pages /Kids [$kids] /Count ${bitmaps.size} >>\nendobj\n")
        bitmaps.forEachIndexed { index, bitmap ->
            val page = 3 + index * 3
            val w = bitmap.width
            val h = bitmap.height
            startObject()
            text("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 $w $h] /Resources << /XObject << /Im0 ${page + 2} 0 R >> >> /Contents ${page + 1} 0 R >>\nendobj\n")
            val content = "q $w 0 0 $h 0 0 cm /Im0 Do Q"
            startObject()
            text("<< /Length ${content.length} >>\nstream\n$content\nendstream\nendobj\n")
            val jpeg = ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }.toByteArray()
            startObject()
            text("<< /Type /XObject /Subtype /Image /Width $w /Height $h /ColorSpace /DeviceRGB /BitsPerComponent 8 /Filter /DCTDecode /Length ${jpeg.size} >>\nstream\n")
            pdf.write(jpeg)
            text("\nendstream\nendobj\n")
        }
        val xref = pdf.size()
        // Entry 0 is the required free head, so the count is one more than the number of objects:
        // eight objects give "0 9".
        text("xref\n0 ${offsets.size + 1}\n0000000000 65535 f \n")
        offsets.forEach { text(String.format(Locale.ROOT, "%010d 00000 n \n", it)) }
        text("trailer\n<< /Size ${offsets.size + 1} /Root 1 0 R >>\nstartxref\n$xref\n%%EOF\n")
        pdf.writeTo(out)
    }
}
