/*
 * Inflates the print layout and fills it from PrintData: date, time and comment in createView,
 * then the profile, location and measurement fields in that order. Each text or image is set only
 * when its value is non-null, so missing data leaves whatever the inflated layout shows by
 * default. The measurement part switches on the operation mode and reveals either one leak-level
 * indicator or the chart.
 */
package report.print;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ca.zennera.perijamini.R;
import ca.zennera.perijamini.presentation.report.PrintData;

import com.google.android.gms.maps.model.LatLng;

import model.LeakageMode;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Report layout helper.
 */
public final class ReportLayout {

    private final PrintData printData;
    private final LayoutInflater inflater;
    private final Context context;
    private final boolean compact;

    public ReportLayout(
            final PrintData printData,
            final LayoutInflater layoutInflater,
            final Context context,
            final boolean compact) {
        Intrinsics.checkNotNullParameter(printData, "printData");
        Intrinsics.checkNotNullParameter(layoutInflater, "layoutInflater");
        Intrinsics.checkNotNullParameter(context, "context");
        this.printData = printData;
        this.inflater = layoutInflater;
        this.context = context;
        this.compact = compact;
    }

    // Uses the default for compact when bit 8 of the mask is set.
    public ReportLayout(PrintData printData, LayoutInflater layoutInflater, Context context, boolean compact, int defaultsMask, DefaultConstructorMarker marker) {
        // Example: mask 8 gives 8 & 8 = 8, so compact becomes false; mask 0 keeps the argument,
        // and the marker is never read.
        this(printData, layoutInflater, context, (defaultsMask & 8) != 0 ? false : compact);
    }

    private void bindLocation(View view) {
        QrCodeGenerator qrCodeHelper = new QrCodeGenerator();
        // A null location makes createQrCode return null, leaving barcode_view as inflated; 108 is
        // the requested edge size of the square code.
        Bitmap qrCode = qrCodeHelper.createQrCode(this.printData.getLocation(), 108);
        if (qrCode != null) {
            ImageView qrCodeView = view.findViewById(R.id.barcode_view);
            qrCodeView.setImageBitmap(qrCode);
        }

        // The location is read again for each coordinate, so a null location leaves both the
        // latitude and the longitude views untouched.
        LatLng latitudeLocation = this.printData.getLocation();
        if (latitudeLocation != null) {
            double latitude = latitudeLocation.latitude;
            TextView latitudeView = view.findViewById(R.id.latitude);
            latitudeView.setText(String.valueOf(latitude));
        }

        LatLng longitudeLocation = this.printData.getLocation();
        if (longitudeLocation != null) {
            double longitude = longitudeLocation.longitude;
            TextView longitudeView = view.findViewById(R.id.longitude);
            longitudeView.setText(String.valueOf(longitude));
        }

        String address = this.printData.getAddress();
        if (address != null) {
            TextView addressView = view.findViewById(R.id.address);
            addressView.setText(address);
        }
    }

    private void bindMeasurements(View view) {
        String filter = this.printData.getFilter();
        if (filter != null) {
            TextView filterView = view.findViewById(R.id.filter);
            filterView.setText(filter);
        }

        String signalValue = this.printData.getSignalValue();
        if (signalValue != null) {
            TextView signalView = view.findViewById(R.id.max_signal);
            signalView.setText(signalValue);
        }

        // Only the automatic leak judgement and NORMAL modes touch this section; any other mode
        // leaves alj_section and chart_view as inflated.
        if (this.printData.getOperationModeValue() == LeakageMode.AUTOMATIC_LEAKAGE_JUDGEMENT) {
            View aljSection = view.findViewById(R.id.alj_section);
            aljSection.setVisibility(View.VISIBLE);
            Integer leakLevel = this.printData.getLeakLevel();
            // The null test runs first, so unboxing never meets null. Levels 0 to 3 each reveal
            // only their own indicator: level 2 passes the not-0 and not-1 tests, fails the not-2
            // test and shows leak_level_2. Null or any other level shows no indicator, though
            // alj_section stays visible.
            if (leakLevel == null || leakLevel != 0) {
                if (leakLevel == null || leakLevel != 1) {
                    if (leakLevel == null || leakLevel != 2) {
                        if (leakLevel == null || leakLevel != 3) {
                            return;
                        }

                        view.findViewById(R.id.leak_level_3).setVisibility(View.VISIBLE);
                        return;
                    }

                    view.findViewById(R.id.leak_level_2).setVisibility(View.VISIBLE);
                    return;
                }

                view.findViewById(R.id.leak_level_1).setVisibility(View.VISIBLE);
                return;
            }

            view.findViewById(R.id.leak_level_0).setVisibility(View.VISIBLE);
        } else if (this.printData.getOperationModeValue() == LeakageMode.NORMAL) {
            // The chart view is revealed even when no chart image exists, in which case it keeps
            // its layout content.
            view.findViewById(R.id.chart_view).setVisibility(View.VISIBLE);
            Bitmap chartImage = this.printData.getChartImage();
            if (chartImage != null) {
                ImageView chartImageView = view.findViewById(R.id.chart_view);
                chartImageView.setImageBitmap(chartImage);
            }
        }
    }

    /**
     * Profile image, name, phone number and email are each bound independently, so any subset may
     * be filled.
     */
    private void bindProfile(View view) {
        Bitmap profileImage = this.printData.getProfileImageValue();
        if (profileImage != null) {
            ImageView profileImageView = view.findViewById(R.id.profile_image);
            profileImageView.setImageBitmap(profileImage);
        }

        String fullName = printData.getFullName();
        if (fullName != null) {
            TextView textView = view.findViewById(R.id.name);
            textView.setText(fullName);
        }

        String phoneNumber = printData.getPhoneNumberValue();
        if (phoneNumber != null) {
            TextView textView = view.findViewById(R.id.phone_number);
            textView.setText(phoneNumber);
        }

        String email = printData.getEmail();
        if (email != null) {

            TextView textView = view.findViewById(R.id.email);
            textView.setText(email);
        }

    }

    public final View createView() {
        boolean isCompact = compact;
        // With no parent given, the XML root's layout attributes are dropped, and the view takes
        // default params when PrintPageLayout adds it.
        View view = inflater.inflate(R.layout.print_layout, null);
        String dateTime = this.printData.getDateTime();
        if (dateTime != null) {
            TextView dateTimeView = view.findViewById(R.id.date_time_string);
            dateTimeView.setText(dateTime);
        }

        String comment = this.printData.getComment();
        if (comment != null) {
            TextView commentView = view.findViewById(R.id.comment);
            commentView.setText(comment);
        }

        Intrinsics.checkNotNull(view);
        // Each binder touches only its own view ids in this one tree, so none overwrites another's
        // values.
        this.bindProfile(view);
        this.bindLocation(view);
        this.bindMeasurements(view);
        return view;
    }
}
