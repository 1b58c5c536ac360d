/*
 * Starts the today analysis request. The repository builds the Observable, the call runs on the io
 * scheduler, and results come back on the Android main thread. The fragment's lifecycle binding
 * governs the stream, and MarketingTodayCallback passes each success to the attached view.
 */
package useenergy.fannneng.com.conmpanyanalyze.net.presenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import com.torrelix.common.mvp.MvpPresenter;
import com.torrelix.useenergy.lib_commom.ui.fragment.BaseFragment;

import useenergy.fannneng.com.conmpanyanalyze.net.api.MarketingRepository;
import useenergy.fannneng.com.conmpanyanalyze.net.contract.MarketingTodayView;

public final class MarketingTodayPresenter extends MvpPresenter<MarketingTodayView> {
    public final void loadTodayAnalysis(final BaseFragment fragment, String custId, String saleId, String start, String type, String energyType) {
        // Only one date is passed, and the repository sends it as both start and end. observeOn
        // must follow subscribeOn so the view update runs on the main thread.
        MarketingRepository.getInstance().fetchTodayAnalysis(custId, saleId, start, type, energyType).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(fragment.bindToLifecycle()).subscribe(new MarketingTodayCallback(this, fragment.getActivity()));
    }
}
