/*
 * Lists the two export output formats: JPG images or a PDF document.
 */
package unnamed

enum class ExportFormat {
    JPG, PDF
}
