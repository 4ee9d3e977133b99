/*
 * Shows a report screen that combines the user's profile, a result fragment chosen by leakage
 * mode, a map location with a matching QR image, and editable comment and address fields, and can
 * export all of it as a shared PDF. In onCreate the stored fields are restored, the mode observer
 * is attached and NORMAL is selected. Each mode change goes through onModeChanged, which writes
 * the mode name to perijaStorage, swaps the result fragment, shows the location, and then reads
 * that stored name in refreshMarkerAndFilter. Sharing reads the on-screen views on the main
 * thread, writes the PDF to the cache directory on the IO dispatcher, and hands it out through a
 * FileProvider URI.
 */
package ca.zennera.perijamini.presentation.report

import android.content.ClipData
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import ca.zennera.perijamini.R
import ca.zennera.perijamini.presentation.common.ResultBarChartFragment
import ca.zennera.perijamini.presentation.perija_screen.PerijaViewModel
import ca.zennera.perijamini.presentation.perija_screen.components.signalFilter.FiltersFragment
import ca.zennera.perijamini.presentation.result.AutomaticLeakJudgeFragment
import app.profile.ProfileFragment
import app.profile.ProfileViewFragment
import app.ui.binding.ReportBinding
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import storage.PerijaStorage
import database.SignalDataDao
import device.Firmware
import model.LeakageMode
import alj.AljProcessor
import report.print.PdfPrinter
import analysis.MarkerPicker
import analysis.ZoomCalculator
import settings.ZoomSettings
import io.reactivex.disposables.Disposable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import appinfo.AppInfoProvider
import java.io.File

class ReportActivity : ReportActivityBase(), ProfileViewFragment.OnEditListener, ProfileFragment.OnProfileInteractionListener, OnMapReadyCallback {

    /**
     * These four must be assigned before onCreate runs, since onCreate reads perijaStorage at once
     * and an unassigned lateinit throws UninitializedPropertyAccessException.
     */
    lateinit var perijaStorage: PerijaStorage
    lateinit var signalDataDao: SignalDataDao
    lateinit var firmware: Firmware
    lateinit var aljProcessor: AljProcessor

    /**
     * Set only by refreshMarkerAndFilter in NORMAL mode; it is read by showLocation,
     * getReportLocation and buildReportData as the NORMAL-mode location.
     */
    private var markerLocation: LatLng? = null
    private var zoomLevel: Float? = null
    /**
     * Null until onMapReady, so marker updates made before the map arrives do nothing and must be
     * repeated there.
     */
    private var googleMap: GoogleMap? = null
    /**
     * Disposed in onPause so a late database result cannot touch the views while paused.
     */
    private var locationSubscription: Disposable? = null

    private lateinit var binding: ReportBinding
    /**
     * Overwritten by createAndShareReport before any file is written.
     */
    private var reportFileName = "myPdf.pdf"
    private val viewModel: PerijaViewModel by viewModels()

    private val modeObserver = Observer<LeakageMode> { onModeChanged(it) }
    /**
     * Kept in a field so onModeChanged can detach it and attach the same instance again.
     */
    private val checkedListener = CompoundButton.OnCheckedChangeListener { _, isChecked -> onModeToggled(isChecked) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ReportBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)

        with (this.supportActionBar) {
            this?.setDisplayHomeAsUpEnabled(true)
            this?.elevation = 0f // remove the shadow beneath the action bar
        }

        // Read before the mode observer runs, because onModeChanged overwrites perijaStorage.mode
        // with the newly selected mode.
        val savedMode = perijaStorage.mode

        viewModel.modeData.observe(this, modeObserver)
        viewModel.selectMode(LeakageMode.NORMAL)

        // Compares the stored enum name as a string, so the value written in onModeChanged must
        // stay the enum's name.
        if (savedMode == "AUTOMATIC_LEAKAGE_JUDGEMENT") {
            val filterIndex = perijaStorage.filterIndex
            // filterIndex must be a valid index into labels(), or this throws
            // IndexOutOfBoundsException.
            binding.contentResult.filter.setText(FiltersFragment.labels()[filterIndex])
        }

        showAppInfo()
        showProfileViewFragment()
        val mapFragment = supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
        // The map arrives later through onMapReady; until then showLocation can fill the text
        // fields but cannot place a marker.
        mapFragment.getMapAsync(this)
        binding.contentResult.comment.setText(perijaStorage.comment)
        binding.contentResult.address.setText(perijaStorage.address)
        // Attached last, so restoring the fields above cannot trigger a mode change.
        binding.contentResult.modeToggle.setOnCheckedChangeListener(this.checkedListener)
    }

    override fun onDestroy() {
        // Remove the toggle listener
        binding.contentResult.modeToggle.setOnCheckedChangeListener(null)
        super.onDestroy()
    }

    /**
     * Ignores its argument and reads modeData.value again, falling back to NORMAL when it is null.
     * Storing the mode first matters because refreshMarkerAndFilter decides its branch from
     * perijaStorage.mode.
     */
    private fun onModeChanged(mode: LeakageMode) {
        perijaStorage.mode = viewModel.modeData.value?.name ?: "NORMAL"

        // Without detaching, setting isChecked below would call onModeToggled, which calls
        // selectMode and comes back here.
        binding.contentResult.modeToggle.setOnCheckedChangeListener(null)

        // The toggle is checked for NORMAL and unchecked for AUTOMATIC_LEAKAGE_JUDGEMENT, the same
        // mapping onModeToggled uses in reverse.
        binding.contentResult.modeToggle.isChecked = when(viewModel.modeData.value ?: LeakageMode.NORMAL) {
            LeakageMode.NORMAL -> {
                showLocation(markerLocation)
                showResultBarChart()
                true
            }
            LeakageMode.AUTOMATIC_LEAKAGE_JUDGEMENT -> {
                showLocation(perijaStorage.savedLocation)
                showAutomaticLeakFragment()
                false
            }
        }

        refreshMarkerAndFilter()
        binding.contentResult.modeToggle.setOnCheckedChangeListener(checkedListener)
    }

    /**
     * A non-null location shows the map container, the coordinates, a marker and a QR bitmap. Null
     * clears the text, hides the map and removes the QR image.
     */
    private fun showLocation(lng: LatLng?) {
        if (null != lng) {
            binding.mapContainer.visibility = View.VISIBLE
            binding.contentResult.latitude.text = lng.latitude.toString()
            binding.contentResult.longitude.text = lng.longitude.toString()
            updateMapMarker(lng)

            val generator = MapQrGenerator()
            val qrBitmap = generator.encodeLocationQr(lng.latitude, lng.longitude, 248)
            binding.contentResult.mapImage.setImageBitmap(qrBitmap)

        } else {
            binding.contentResult.latitude.setText(getText(R.string.empty_text))
            binding.contentResult.longitude.setText(getText(R.string.empty_text))
            binding.mapContainer.visibility = View.GONE
            binding.contentResult.mapImage.setImageBitmap(null)
        }
    }

    /**
     * Clears old markers even when loc is null, and returns early if the map is not ready yet. A
     * given location is marked and centred at zoom 12.
     */
    private fun updateMapMarker(loc: LatLng?) {
        googleMap?.clear()
        val googleMap = this.googleMap ?: return
        if (loc != null) {
            googleMap.addMarker(MarkerOptions().position(loc).title("Marker"))
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(loc, 12f))
        }
    }

    private fun onModeToggled(isChecked: Boolean) {
        val mode = if (isChecked) LeakageMode.NORMAL else LeakageMode.AUTOMATIC_LEAKAGE_JUDGEMENT
        viewModel.selectMode(mode)
    }

    /**
     * Depends on onModeChanged having already written the current mode's name.
     */
    private val isNormalMode get() = perijaStorage.mode == "NORMAL"

    /**
     * In NORMAL mode this subscribes to getLatestSignals and picks one point through MarkerPicker.
     * That point sets markerLocation, the map, the signal text and the filter label. A null or
     * empty list leaves all of these unchanged. Other modes blank the signal field and show the
     * stored filter label.
     */
    private fun refreshMarkerAndFilter() {

        if (isNormalMode) {
            locationSubscription = signalDataDao.getLatestSignals(300)
                .subscribeOn(Schedulers.io())              // DB off main thread
                .observeOn(AndroidSchedulers.mainThread()) // UI on main thread
                .subscribe { list ->
                    if (!list.isNullOrEmpty()) {
                        val markerPicker = MarkerPicker(list)
                        markerPicker.shuffle()
                        val point = list[markerPicker.index()]

                        // A point missing either coordinate gives null, and showLocation then
                        // hides the map.
                        markerLocation = when {
                            null != point.latitude && null != point.longitude -> {
                                LatLng(point.latitude, point.longitude)
                            }

                            else -> null
                        }

                        showLocation(markerLocation)

                        zoomLevel = ZoomCalculator.zoomFor(
                            signalValue = point.value,
                            fwVersion = firmware.version,
                            settings = ZoomSettings.defaults()
                        )

                        // The signal field shows the point's measured value. buildReportData later
                        // copies this text into the report as signalValue.
                        binding.contentResult.signalValue.setText(point.value.toString())
                        // The point's filterIndex must be within labels(), or this throws.
                        binding.contentResult.filter.setText(FiltersFragment.labels()[point.filterIndex])
                    }
                }
        } else {
            binding.contentResult.signalValue.setText(getString(R.string.empty_text))

            binding.contentResult.filter.setText(FiltersFragment.labels()[perijaStorage.filterIndex])
        }
    }

    /**
     * The report data is built here on the main thread because it reads views and draws bitmaps.
     * Only document creation and file writing move to Dispatchers.IO. lifecycleScope cancels the
     * coroutine when the activity is destroyed, so no share starts after that.
     */
    private fun createAndShareReport() {
        val appInfoProvider: AppInfoProvider = AppInfoProvider()
        val appName: String = appInfoProvider.getAppName(this)
        val appVersion: String = appInfoProvider.getAppVersion()
        reportFileName = buildReportFileName(appName, appVersion)

        Toast.makeText(applicationContext, getString(R.string.preparing_report_hint), Toast.LENGTH_LONG).show()

        val printData = buildReportData("$appName $appVersion")

        val printer = PdfPrinter(this, printData, null)

        var reportFile: File? = null

        // run on IO thread
        lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                val pdfDocument = printer.createDocument()
                val newFile = File(cacheDir, reportFileName)
                // Assigned inside the IO block and read after withContext returns on the main
                // thread. The share step runs only if this line was reached.
                reportFile = newFile
                printer.writeDocument(pdfDocument, newFile)
            }

            // back on main thread
            reportFile?.let {
                Toast.makeText(applicationContext, getString(R.string.report_is_ready_hint), Toast.LENGTH_SHORT).show()
                shareFile(it)
            }
        }
    }


    /**
     * For an app_name string "Label", appName "Name" and appVersion "V", this returns "Label
     * Report - Name V.pdf". The name can contain spaces.
     */
    private fun buildReportFileName(
        appName: String,
        appVersion: String
    ): String {
        AppInfoProvider()
        val appLabel = getString(R.string.app_name)
        return "$appLabel Report - $appName $appVersion.pdf"
    }

    /**
     * Snapshots the current screen state, turning blank text into null. With NORMAL the chart
     * layout is rendered to a bitmap and markerLocation is used. With AUTOMATIC_LEAKAGE_JUDGEMENT
     * there is no chart and the stored location is used. A null mode gives no chart and no
     * location, but PrintData still receives NORMAL as its mode.
     */
    private fun buildReportData(
        buildInfo: String
    ): PrintData {
        // Throws NullPointerException below if no view with this id is currently attached.
        val photoImageView = findViewById<ImageView>(R.id.profile_photo_image_view)
        val location: LatLng?
        val profilePhoto = captureImageViewBitmap(photoImageView!!)
        // This is an ordinal, so its number follows the declaration order of that enum's
        // constants.
        val leakLevel = aljProcessor.leakage.ordinal
        val profileFullName = perijaStorage.fullName.nullIfBlank()
        val profileTelephone = perijaStorage.phoneNumber.nullIfBlank()
        val profileEmailAddress = perijaStorage.email.nullIfBlank()
        val profileLocation = binding.contentResult.address.text.toString().nullIfBlank()
        val signalValue = binding.contentResult.signalValue.text.toString().nullIfBlank()
        val appliedFilter = binding.contentResult.filter.text.toString().nullIfBlank()
        val comment = binding.contentResult.comment.text.toString().nullIfBlank()
        var chartBitmap: Bitmap? = null

        when (viewModel.modeData.value) {
            LeakageMode.NORMAL -> {
                val resultBarChartLayout = findViewById<View>(R.id.chartLayout)
                chartBitmap = captureViewBitmap(resultBarChartLayout!!)
                location = markerLocation
            }
            LeakageMode.AUTOMATIC_LEAKAGE_JUDGEMENT -> {
                location = perijaStorage.savedLocation
            }

            else -> {
                location = null
            }
        }
        val mode = viewModel.modeData.value ?: LeakageMode.NORMAL
        return PrintData(
            profilePhoto,
            buildInfo,
            location,
            profileFullName,
            profileEmailAddress,
            profileTelephone,
            profileLocation,
            comment,
            signalValue,
            appliedFilter,
            mode,
            leakLevel,
            chartBitmap
        )
    }

    /**
     * A new fragment replaces whatever is in resultFrameContainer. showResultBarChart uses the
     * same container, so only one result view is ever present.
     */
    private fun showAutomaticLeakFragment() {
        val existingFragment = AutomaticLeakJudgeFragment()
        val fragmentManager: FragmentManager = supportFragmentManager
        val transaction: FragmentTransaction = fragmentManager.beginTransaction()
        transaction.setCustomAnimations(R.anim.abc_fade_in, R.anim.abc_fade_out)

        transaction.replace(R.id.resultFrameContainer, existingFragment)
        transaction.commit()
    }

    /**
     * Puts the profile editor in place of the profile view. close switches back.
     */
    private fun showUserProfileFragment() {
        val existingFragment = ProfileFragment()
        val fragmentManager: FragmentManager = supportFragmentManager
        val transaction: FragmentTransaction = fragmentManager.beginTransaction()
        transaction
            .setCustomAnimations(R.anim.abc_fade_in, R.anim.abc_fade_out)
        transaction.replace(R.id.user_profile_data_section, existingFragment)
        transaction.commit()
    }

    private fun showProfileViewFragment() {
        val existingFragment = ProfileViewFragment()
        val fragmentManager: FragmentManager = supportFragmentManager
        val transaction: FragmentTransaction = fragmentManager.beginTransaction()
        transaction.setCustomAnimations(R.anim.abc_fade_in, R.anim.abc_fade_out)
        // The profile view and the profile editor take turns in the same container.
        transaction.replace(R.id.user_profile_data_section, existingFragment)
        transaction.commit()
    }

    private fun showResultBarChart() {
        val existingFragment = ResultBarChartFragment()
        val fragmentManager: FragmentManager = supportFragmentManager
        val transaction: FragmentTransaction = fragmentManager.beginTransaction()
        transaction.setCustomAnimations(R.anim.abc_fade_in, R.anim.abc_fade_out)

        transaction.replace(R.id.resultFrameContainer, existingFragment)
        transaction.commit()
    }

    /**
     * The authority must match a FileProvider declared for the package, and getUriForFile throws
     * IllegalArgumentException for files outside its configured paths. The URI goes out both as
     * EXTRA_STREAM and as clipData, and FLAG_GRANT_READ_URI_PERMISSION lets the chosen app read
     * it.
     */
    private fun shareFile(file: File) {
        val uri: Uri? = FileProvider.getUriForFile(this, this.application.packageName + ".shareFileProvider", file)

        if (uri != null) {
            val intent = Intent()
            intent.action = Intent.ACTION_SEND
            intent.setDataAndType(uri, contentResolver.getType(uri))
            intent.clipData = ClipData.newRawUri("", uri)
            intent.putExtra(Intent.EXTRA_STREAM, uri)
            intent.setType("application/pdf")
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            startActivity(Intent.createChooser(intent, "Choose an application Please"))
        }
    }

    private fun showAppInfo() {
        val appInfoProvider: AppInfoProvider = AppInfoProvider()
        binding.reportDateTime.appName.text = appInfoProvider.getAppName(this)
        binding.reportDateTime.appVersion.text = appInfoProvider.getAppVersion()
    }

    /**
     * Persists the editable fields that onCreate restores, and stops the touch listener set in
     * onResume.
     */
    override fun onPause() {
        super.onPause()

        // unregister the map touch listener
        binding.transparentImage.setOnTouchListener(null)

        locationSubscription?.dispose()

        // Store the edited values
        perijaStorage.comment = binding.contentResult.comment.text.toString()
        perijaStorage.address = binding.contentResult.address.text.toString()
    }

    override fun onResume() {
        super.onResume()

        // The overlay lies over the map. On DOWN and MOVE it stops the scroll view from taking the
        // gesture, and returning false lets the event reach the map beneath. On UP scrolling is
        // allowed again.
        binding.transparentImage.setOnTouchListener { view, motionEvent ->
            when (motionEvent.action) {
                MotionEvent.ACTION_DOWN,
                MotionEvent.ACTION_MOVE -> {
                    binding.mainScrollView.requestDisallowInterceptTouchEvent(true)
                    false
                }
                MotionEvent.ACTION_UP -> {
                    // Allow ScrollView to intercept touch events.
                    binding.mainScrollView.requestDisallowInterceptTouchEvent(false)
                    true
                }
                else -> true
            }
        }
    }

    /**
     * Called by ProfileFragment when editing ends. It shows the share action again and restores
     * the profile view.
     */
    override fun close() {
        findViewById<View>(R.id.action_share)?.visibility = View.VISIBLE
        showProfileViewFragment()
    }

    /**
     * Hides the share action while the editor replaces the profile view.
     */
    override fun onEditRequested() {
        findViewById<View>(R.id.action_share)?.visibility = View.GONE
        showUserProfileFragment()
    }

    /**
     * Shows the location again now that updateMapMarker can place a marker.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        this.googleMap = googleMap

        googleMap?.uiSettings?.isZoomGesturesEnabled = true
        this.googleMap?.uiSettings?.isZoomControlsEnabled = true

        showLocation(getReportLocation())
    }

    /**
     * Uses the same mode-to-location mapping as buildReportData, with null for a missing mode.
     */
    private fun getReportLocation(): LatLng? = when (viewModel.modeData.value) {
        LeakageMode.NORMAL -> markerLocation
        LeakageMode.AUTOMATIC_LEAKAGE_JUDGEMENT -> perijaStorage.savedLocation
        else -> null
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.report_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onSupportNavigateUp()
                true
            }
            R.id.action_share -> {
                createAndShareReport()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Measures with UNSPECIFIED in both directions, so the view takes its full wanted size
     * whatever the screen size. It is then laid out at the origin and drawn onto a transparent
     * bitmap. A measured size of zero makes createBitmap throw IllegalArgumentException.
     */
    fun captureViewBitmap(view: View): Bitmap {
        val specWidth = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        view.measure(specWidth, specWidth)
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        /* Create a bitmap of the same size. */
        val bitmap = Bitmap.createBitmap(view.measuredWidth, view.measuredHeight, Bitmap.Config.ARGB_8888)
        /* Fill with transparent color */
        bitmap.eraseColor(Color.TRANSPARENT)
        /* Create a canvas which points to our new image */
        val canvas = Canvas(bitmap)
        view.draw(canvas)

        return bitmap
    }

    /**
     * Returns the drawable's own bitmap rather than rendering the view, so the view's scaling and
     * clipping are not applied. It throws if the drawable is null or not a BitmapDrawable.
     */
    private fun captureImageViewBitmap(imageView: ImageView): Bitmap {
        imageView.invalidate()
        val drawable = imageView.drawable
        return (drawable as BitmapDrawable).bitmap
    }

    /**
     * For example, null, "" and "  " all give null, while "a b" is returned unchanged.
     */
    private fun String?.nullIfBlank(): String? = this?.takeIf { it.isNotBlank() }
}
