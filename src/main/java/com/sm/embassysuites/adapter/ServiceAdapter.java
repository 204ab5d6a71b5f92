/*
 * Binds a list of ServiceVo tickets to the rows of a list view, one row per list element in list
 * order. getView inflates a new row or reuses a recycled one, and finds the row's child views
 * through a ViewHolder stored in the row's tag. It then fills in the ticket number, the converted
 * report date, location, description, room and urgency, picks a status icon, and shows an
 * attachment icon whose tap opens AttachmentActivity. getCount and getItem read the list passed to
 * the constructor directly, not a copy.
 */
package com.sm.embassysuites.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sm.embassysuites.R;
import com.sm.embassysuites.core.Constant;
import com.sm.embassysuites.view.AttachmentActivity;
import com.sm.embassysuites.vo.ServiceVo;
import com.torvivel.framework.http.HttpConnection;
import com.torvivel.framework.view.ActivityHelper;

import java.text.ParseException;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class ServiceAdapter extends BaseAdapter {

    public LayoutInflater inflater = null;
    public Context context;
    public List<ServiceVo> serviceList;
    public String formattedDate;
    /**
     * Holds whichever row holder getView last created or fetched. Each getView call overwrites it
     * before use, so it is only meaningful within one call.
     */
    public ViewHolder viewHolder;

    public ServiceAdapter(
            final Context p_context, final List<ServiceVo> p_serviceList) {
        context = p_context;
        serviceList = p_serviceList;

        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return serviceList.size();
    }

    @Override
    public Object getItem(final int position) {
        return serviceList.get(position);
    }

    @Override
    public long getItemId(final int position) {
        // The list position is the id, so ids describe places in the list, not tickets.
        return position;
    }

    @Override
    public View getView(final int position, View view, final ViewGroup parent) {
        // A null view means there is no row to reuse. The child lookups run only then, and later
        // calls get them back from the tag.
        if (view == null) {
            view = inflater.inflate(R.layout.new_service_row_layout, parent,
                    false);
            viewHolder = new ViewHolder();
            viewHolder.idView = (TextView) view.findViewById(R.id.srl_tvId);
            viewHolder.dateView = (TextView) view.findViewById(R.id.srl_tvDate);
            viewHolder.timeView = (TextView) view.findViewById(R.id.srl_tvTime);
            viewHolder.statusImage = (ImageView) view
                    .findViewById(R.id.srl_ivStatus);
            viewHolder.locationView = (TextView) view
                    .findViewById(R.id.srl_tvLocation);
            viewHolder.roomNumberView = (TextView) view
                    .findViewById(R.id.srl_tvRoom_Number);
            viewHolder.priorityView = (TextView) view
                    .findViewById(R.id.srl_tvPriority);
            viewHolder.descriptionView = (TextView) view
                    .findViewById(R.id.srl_tvDesc);
            viewHolder.attachmentImage = (ImageView) view
                    .findViewById(R.id.srl_ivAttachment);
            viewHolder.mainLayout = (LinearLayout) view
                    .findViewById(R.id.srl_mainRelative);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        try {
            // The report time is parsed as America/Chicago time and then formatted in the device's
            // zone. The shared Constant.dateAndTimeFormat is switched back to the default zone
            // before format, and the format call depends on that order.
            Constant.dateAndTimeFormat.setTimeZone(TimeZone
                    .getTimeZone("America/Chicago"));
            final Date date = Constant.dateAndTimeFormat
                    .parse(serviceList.get(position).getReportedOn());
            Constant.dateAndTimeFormat.setTimeZone(TimeZone.getDefault());
            formattedDate = Constant.dateAndTimeFormat.format(date);

            // Only the text before the first space of the local date-and-time string is kept. It
            // is parsed again with Constant.dateFormat and printed with Constant.simpleDateFormat,
            // so the row shows the date only. If any parse fails, none of the text fields of this
            // row are set, and a recycled row keeps what it showed before.
            final String[] formatedDate = formattedDate.split(" ");
            formattedDate = formatedDate[0];

            final Date date1 = Constant.dateFormat.parse(formattedDate);
            formattedDate = Constant.simpleDateFormat.format(date1);

            // An id of "0" is shown as "---" instead of a number. Any other id is shown as given.
            if (serviceList.get(position).getid().equals("0")) {
                viewHolder.idView.setText("---");
            } else {
                viewHolder.idView.setText(serviceList.get(position).getid());
            }
            viewHolder.dateView.setText(formattedDate);
            viewHolder.locationView.setText(serviceList.get(position)
                    .getLocation());
            viewHolder.descriptionView.setText(serviceList.get(position)
                    .getDescription());
            viewHolder.roomNumberView.setText(serviceList.get(position)
                    .getRoomNumber());
            viewHolder.priorityView.setText(serviceList.get(position)
                    .getUrgencyLevel());
        } catch (final ParseException e) {
            e.printStackTrace();
        }

        // A NEW ticket shows one of three icons: the offline icon when its pending flag is
        // OFFLINE, the upload icon when it is UPLOADING, and red otherwise. For other tickets the
        // icon follows the status: OPEN is yellow, COMPLETED green and CANCELLED blue. Any other
        // status leaves the image the reused row already had.
        if (serviceList.get(position).getStatus() == Constant.STATUS_NEW) {
            if (serviceList.get(position).getIsPending() == Constant.OFFLINE) {
                viewHolder.statusImage.setImageDrawable(context.getResources()
                        .getDrawable(R.drawable.ic_offline_status));
            } else {
                if (serviceList.get(position).getIsPending() == Constant.UPLOADING) {
                    viewHolder.statusImage.setImageDrawable(context
                            .getResources().getDrawable(R.drawable.upload));
                } else {
                    viewHolder.statusImage.setImageDrawable(context
                            .getResources().getDrawable(R.drawable.ic_red));
                }
            }
        } else {
            if (serviceList.get(position).getStatus() == Constant.STATUS_OPEN) {
                viewHolder.statusImage.setImageDrawable(context.getResources()
                        .getDrawable(R.drawable.ic_yellow));
            } else {
                if (serviceList.get(position).getStatus() == Constant.STATUS_COMPLETED) {
                    viewHolder.statusImage.setImageDrawable(context
                            .getResources().getDrawable(R.drawable.ic_green));
                } else {
                    if (serviceList.get(position).getStatus() == Constant.STATUS_CANCELLED) {
                        viewHolder.statusImage.setImageDrawable(context
                                .getResources().getDrawable(R.drawable.ic_blue));
                    }
                }
            }

        }

        // The icon is visible only for a file name that is non-null, non-empty and not "No file
        // available" (case ignored). INVISIBLE keeps the icon's space in the layout.
        if (serviceList.get(position).getFileName() != null
                && !serviceList.get(position).getFileName().equals("")
                && !serviceList.get(position).getFileName()
                .equalsIgnoreCase("No file available")) {
            viewHolder.attachmentImage.setVisibility(View.VISIBLE);
        } else {
            viewHolder.attachmentImage.setVisibility(View.INVISIBLE);
        }

        // A new listener is attached on every bind, and it captures the current position, so a
        // reused row opens the ticket it now shows.
        viewHolder.attachmentImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                if (HttpConnection.isNetConnected()) {
                    final Intent attachmentViewIntent = new Intent(context,
                            AttachmentActivity.class);
                    if (serviceList.get(position).getFileName()
                            .contains("https://")) {
                        attachmentViewIntent.putExtra("FILE_URL",
                                serviceList.get(position).getFileName());
                    } else {
                        attachmentViewIntent.putExtra(
                                "FILE_URL",
                                new StringBuilder("file://").append(serviceList.get(position).getFileName()).toString());
                    }
                    attachmentViewIntent
                            .putExtra(
                                    "AssetsType",
                                    serviceList.get(position).getAssetsType());

                    context.startActivity(attachmentViewIntent);
                } else {
                    // Without a connection no activity starts; a dialog with the app name as title
                    // and an OK button is shown instead.
                    ActivityHelper.showDialog(context,
                            context.getString(R.string.no_internet_connection), context.getString(R.string.app_name),
                            context.getString(R.string.dialog_btn_ok));
                }

            }
        });

        return view;

    }

    public class ViewHolder {
        public TextView idView;
        public TextView dateView;
        public TextView timeView;
        public ImageView statusImage;
        public TextView locationView;
        public TextView descriptionView;
        public TextView roomNumberView;
        public ImageView attachmentImage;
        public TextView priorityView;
        public LinearLayout mainLayout;

    }
}
