/*
 * Shared text helpers: a dash for missing values and a year-over-year ratio label.
 */
package useenergy.fannneng.com.conmpanyanalyze.view

class ValueFormats {
    companion object {
        fun valueOrDash(value: String?): String {
            if (value == null || value.isEmpty()) {
                return "- -"
            } else {
                return value
            }
        }

        fun formatRatio(ratio: Float?): String {
            // Null counts as 0, which is not above 0, so it reads 同比 ↓0.0%; -3.5 gives 同比 ↓3.5%.
            val fRatio = ratio ?: 0F
            return "同比 ${if (fRatio > 0) {
                "↑"
            } else {
                "↓"
            }}${Math.abs(fRatio)}%"
        }
    }

}
