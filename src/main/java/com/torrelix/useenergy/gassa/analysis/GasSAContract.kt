/*
 * Nests the presenter's view type, which adds nothing to the data view.
 */
package com.torrelix.useenergy.gassa.analysis

interface GasSAContract {

    interface GasSAView : GasSADataView
}
