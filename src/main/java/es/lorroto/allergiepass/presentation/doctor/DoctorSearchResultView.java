/*
 * A list row that shows one doctor search result. It inflates its card layout into itself and
 * binds the text views. setData turns the result into a name line and an address line and hides
 * any line that ends up empty. Tapping the row reports ACTION_DOCTOR_SELECT to the listener set
 * through setInternalClickListener.
 */
package es.lorroto.allergiepass.presentation.doctor;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import es.lorroto.allergiepass.R;
import es.lorroto.allergiepass.data.jsonentity.DoctorSearchResponse;
import es.lorroto.allergiepass.presentation.allergies.cards.view.RecyclerViewItem;
import es.lorroto.allergiepass.presentation.allergies.cards.view.RecyclerViewItemModel;
import es.lorroto.allergiepass.presentation.allergies.cards.view.RecyclerViewListener;

public class DoctorSearchResultView extends RelativeLayout implements RecyclerViewItem {

	@BindView(R.id.nameTv) protected TextView nameTv;
	@BindView(R.id.addressTv) protected TextView addressTv;
	@BindView(R.id.phoneTv) protected TextView phoneTv;
	@BindView(R.id.emailTv) protected TextView emailTv;
	private RecyclerViewListener listener;

	private DoctorSearchResultViewModel doctorSearchResult;

	public DoctorSearchResultView(Context context) {
		super(context);
		initialize();
	}

	public DoctorSearchResultView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize();
	}

	public DoctorSearchResultView(Context context, AttributeSet attrs,
								  int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initialize();
	}

	@Override
	public void initialize()
	{
		inflate(getContext(), R.layout.card_view_doctor_item, this);
		// Called directly so ButterKnife binds right after the children above are inflated into
		// this view.
		onFinishInflate();
	}

	@Override protected void onFinishInflate() {
		super.onFinishInflate();
		ButterKnife.bind(this);
	}

	@Override
	public void setData(RecyclerViewItemModel data)
	{
		// The cast requires a DoctorSearchResultViewModel. The click handler reads listener at
		// click time, so a listener set later still applies.
		this.doctorSearchResult = (DoctorSearchResultViewModel) data;
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v)
			{
				if (listener != null)
				{
					listener.onClickListener(DoctorListActivity.ACTION_DOCTOR_SELECT, DoctorSearchResultView.this);
				}
			}
		});

		DoctorSearchResponse.DoctorResultEntity doctor = doctorSearchResult.getDoctorResultEntity();

		// Gives "T A B, S" for title T, first name A, last name B and specialization S. A title
		// alone leaves a trailing space. A specialization with no name gives ", S".
		StringBuilder sb = new StringBuilder();
		if (!TextUtils.isEmpty(doctor.getTitle()))
		{
			sb.append(doctor.getTitle()).append(" ");
		}
		if (!TextUtils.isEmpty(doctor.getFirstName()))
		{
			sb.append(doctor.getFirstName());
		}
		if (!TextUtils.isEmpty(doctor.getLastName()))
		{
			if (!TextUtils.isEmpty(doctor.getFirstName())) sb.append(" ");
			sb.append(doctor.getLastName());
		}
		if (doctor.getSpecializationId() != null)
		{
			String specializationString = DoctorSearchResultViewModel.getSpecializationtName(doctor.getSpecializationId());
			if (!TextUtils.isEmpty(specializationString))
			{
				sb.append(", ").append(specializationString);
			}
		}

		if (sb.length() > 0)
		{
			nameTv.setText(sb.toString());
			nameTv.setVisibility(VISIBLE);
			// Empties the builder so it can be reused for the address line.
			sb.delete(0, sb.length());
		}
		else
		{
			nameTv.setVisibility(GONE);
		}

		// For example, address lines L1 and L2 with zip Z and no city give "L1 L2 Z ", keeping the
		// trailing space.
		if (!TextUtils.isEmpty(doctor.getAddressLine1()))
		{
			sb.append(doctor.getAddressLine1()).append(" ");
		}
		if (!TextUtils.isEmpty(doctor.getAddressLine2()))
		{
			sb.append(doctor.getAddressLine2()).append(" ");
		}

		if (!TextUtils.isEmpty(doctor.getZip()))
		{
			sb.append(doctor.getZip()).append(" ");
		}
		if (!TextUtils.isEmpty(doctor.getCity()))
		{
			sb.append(doctor.getCity());
		}

		if (sb.length() > 0)
		{
			addressTv.setText(sb.toString());
			addressTv.setVisibility(VISIBLE);
		}
		else
		{
			addressTv.setVisibility(GONE);
		}

		// Phone and email are hidden for every search result.
		phoneTv.setVisibility(GONE);
		emailTv.setVisibility(GONE);
	}

	@Override
	public RecyclerViewItemModel getData() {
		return doctorSearchResult;
	}

	@Override
	public void setInternalClickListener(
			RecyclerViewListener listener)
	{
		this.listener = listener;
	}
}
