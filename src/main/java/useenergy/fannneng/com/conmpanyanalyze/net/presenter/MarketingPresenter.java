/*
 * Starts the month analysis request. The repository builds the Observable, the network call runs
 * on the RxJava io scheduler, and results arrive on the Android main thread. The stream is tied to
 * the fragment's lifecycle, and MarketingCallback forwards each success to the attached view.
 */
package useenergy.fannneng.com.conmpanyanalyze.net.presenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import com.torrelix.common.mvp.MvpPresenter;
import com.torrelix.useenergy.lib_commom.ui.fragment.BaseFragment;

import useenergy.fannneng.com.conmpanyanalyze.net.api.MarketingRepository;
import useenergy.fannneng.com.conmpanyanalyze.net.contract.MarketingView;

public final class MarketingPresenter extends MvpPresenter<MarketingView> {
    public final void loadMonthAnalysis(final BaseFragment fragment, String custId, String saleId, String start, String end, String type, String energyType) {
        // Order matters: subscribeOn moves the call off the main thread, and observeOn brings the
        // result back to it so the view may be touched. bindToLifecycle is composed last so it
        // governs what reaches the subscriber.
        MarketingRepository.getInstance().fetchMonthAnalysis(custId, saleId, start, end, type, energyType).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(fragment.bindToLifecycle()).subscribe(new MarketingCallback(this, fragment.getActivity()));
    }
}
