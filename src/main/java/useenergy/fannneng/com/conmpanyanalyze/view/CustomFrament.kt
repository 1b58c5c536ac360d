/*
 * Hosts a single child fragment in R.id.content, picked by timeType and given the date range plus
 * saleId and custId, and forwards share-bitmap requests to it. newInstance sets the fields and may
 * turn a type 0 pick of today into a type 3 range ending yesterday. initData adds the first child,
 * and reloadRange swaps in a new one. openCalendar starts the calendar picker with the current
 * type and dates. The lateinit fields must be set before initData runs.
 */
package useenergy.fannneng.com.conmpanyanalyze.view

import android.content.Intent
import android.graphics.Bitmap
import android.support.v4.app.Fragment
import com.torrelix.common.lib_calendar.view.CalendarBottomsheetActivity
import com.torrelix.useenergy.lib_commom.ui.fragment.BaseFragment
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import useenergy.fannneng.com.conmpanyanalyze.R
import useenergy.fannneng.com.running.view.IShareBitmap

class CustomFrament : BaseFragment(), IShareBitmap {
    /**
     * shareBitmap is assigned only in createChildFragment, so calling this before a child exists
     * throws UninitializedPropertyAccessException.
     */
    override fun getShareBitmap(): Bitmap  =shareBitmap.getShareBitmap()

    override fun getLayoutId(): Int =R.layout.fragment_custom

    /**
     * Types 0 and 2 use startTime alone as a single day, 1 and 3 use the startTime to endTime
     * range, and any other value gives a plain Fragment.
     */
    private var timeType=0
    fun setTimeType(timeType: Int) {
        this.timeType=timeType
    }
    lateinit var startTime:String
    lateinit var endTime:String
    lateinit var saleId:String
    lateinit var custId:String
    lateinit var shareBitmap:IShareBitmap


    // If today is selected as a single day, switch to the seven days ending yesterday
    fun initDefaultDates() {
        if (timeType==0) {
            val today = SimpleDateFormat("yyyy-MM-dd").format(Date())
            // This only matches if startTime uses the same yyyy-MM-dd pattern.
            if (today==startTime) {
                timeType=3
                val calendar=Calendar.getInstance()
                calendar.time=Date()
                // Stepping back 1 day and then 6 more gives endTime = yesterday and startTime =
                // today minus 7, so the range covers seven days inclusive.
                calendar.add(Calendar.DAY_OF_MONTH, -1)
                endTime=SimpleDateFormat("yyyy-MM-dd").format(calendar.time)
                calendar.add(Calendar.DAY_OF_MONTH,-6)
                startTime=SimpleDateFormat("yyyy-MM-dd").format(calendar.time)
            }
        }
    }
    private fun createChildFragment(): Fragment {
        var child:Fragment?=null
        when(timeType){
            0->{
                child=YesterdayFragment.factory.newInstance(startTime,saleId,custId).apply {
                    showTitleArrow()
                }
            }
            1-> {
                child=MonthFragment.FACTORY.create(startTime,endTime,saleId,custId, timeType).apply {
                    markTimeSelected()
                }
            }
            2->{
                // Type 2 collapses the range to one day by overwriting endTime, and the new value
                // stays in the field afterwards.
                endTime=startTime
                child=MonthFragment.FACTORY.create(startTime,endTime,saleId,custId, timeType).apply {
                    markTimeSelected()
                }
            }
            3->{
                child=MonthFragment.FACTORY.create(startTime,endTime,saleId,custId, timeType).apply {
                    markTimeSelected()
                }
            }
            else->{
                child=Fragment()
            }
        }
        // getShareBitmap delegates to this child, so the child must implement IShareBitmap
        // or the cast throws.
        shareBitmap=child as IShareBitmap
        return child
    }

    override fun initData() {
        super.initData()
        // The first child is added with add, and later ones are swapped in with replace in
        // reloadRange.
        childFragmentManager.beginTransaction().add(R.id.content,createChildFragment()).commit()

    }
    fun reloadRange(startTime:String,endTime:String, timeType:Int){
        this.startTime=startTime
        this.endTime=endTime
        this.timeType=timeType
        val child= createChildFragment()
        // commitAllowingStateLoss does not throw if the state has already been saved, so a reload
        // triggered by an event still goes through then.
        childFragmentManager.beginTransaction().replace(R.id.content,child).commitAllowingStateLoss()

    }
    fun openCalendar(){
        val intent=Intent(activity, CalendarBottomsheetActivity::class.java)
        intent.putExtra("type",timeType)
        // A single date for types 0 and 2, otherwise "start~end", which is the format
        // DayFragment.refreshCost splits on "~".
        intent.putExtra("day",if (timeType==0||timeType==2) startTime else "$startTime~$endTime")
        intent.putExtra("is_today_selected",false)
        // This is the tag that DayFragment.refreshCost subscribes to.
        intent.putExtra("event_tag","child_event")
        startActivity(intent)
    }
    override fun onDestroyView() {
        super.onDestroyView()
    }
    override fun hasTitleBar()=false
    companion object factory {
        fun newInstance(startTime: String, endTime: String, saleId: String, custId: String, timeType: Int) = CustomFrament().apply {
            this.startTime = startTime
            this.endTime = endTime
            this.saleId = saleId
            this.custId = custId
            // timeType must be set before initDefaultDates, because that method only acts when
            // timeType is 0.
            setTimeType(timeType)
            initDefaultDates()
        }
    }
}
