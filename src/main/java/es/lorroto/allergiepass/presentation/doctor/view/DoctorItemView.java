/*
 * Shows one doctor as a card. It inflates its layout into itself, binds the child views, and in
 * setData fills them from a DoctorItemViewModel and wires taps to a listener. Each text field is
 * shown only when it has text, and every branch sets a visibility, so a recycled card does not
 * keep what an earlier doctor showed. Taps on the whole card and on the edit control are reported
 * as action strings together with this view, through the listener set by setInternalClickListener.
 */
package es.lorroto.allergiepass.presentation.doctor.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import es.lorroto.allergiepass.R;
import es.lorroto.allergiepass.data.jsonentity.DoctorEntity;
import es.lorroto.allergiepass.presentation.allergies.cards.view.RecyclerViewItem;
import es.lorroto.allergiepass.presentation.allergies.cards.view.RecyclerViewItemModel;
import es.lorroto.allergiepass.presentation.allergies.cards.view.RecyclerViewListener;

public class DoctorItemView extends RelativeLayout implements RecyclerViewItem {

    @BindView(R.id.titleTv)
    protected TextView titleTv;
    @BindView(R.id.nameTv)
    protected TextView nameTv;
    @BindView(R.id.addressTv)
    protected TextView addressTv;
    @BindView(R.id.phoneTv)
    protected TextView phoneTv;
    @BindView(R.id.emailTv)
    protected TextView emailTv;
    @BindView(R.id.editBt)
    protected View editBt;
    private DoctorItemViewModel doctorItem;

    private RecyclerViewListener listener;


    public DoctorItemView(Context context) {
        this(context, null);
    }

    public DoctorItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DoctorItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initialize();
    }

    @Override
    public void initialize() {
        inflate(getContext(), R.layout.card_view_doctor_item, this);
        // The view fields stay null until onFinishInflate runs ButterKnife.bind, so it is called
        // here right after the layout is inflated into this view.
        onFinishInflate();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        ButterKnife.bind(this);
    }

    @Override
    public void setData(RecyclerViewItemModel data) {

        // Any other model type makes this cast throw.
        doctorItem = (DoctorItemViewModel) data;

        if (!TextUtils.isEmpty(doctorItem.getTitle())){
            titleTv.setText(doctorItem.getTitle());
            titleTv.setVisibility(VISIBLE);
        } else {
            titleTv.setVisibility(GONE);
        }

        // Both branches set the visibility, so a card reused for an item without the edit action
        // hides the control again.
        if (doctorItem.showEditAction()){
            editBt.setVisibility(VISIBLE);
            editBt.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null){
                        listener.onClickListener("ACTION_DOCTOR_EDIT", DoctorItemView.this);
                    }
                }
            });
        } else {
            editBt.setVisibility(GONE);
        }

        // The listener field is read when the tap happens, so a listener set after setData still
        // receives the event; with none set, taps do nothing.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null){
                    listener.onClickListener("ACTION_DOCTOR_SELECT", DoctorItemView.this);
                }
            }
        });

        DoctorEntity doctor = doctorItem.getDoctorEntity();
        StringBuilder sb = new StringBuilder();

        // The name is built from title, first name and last name joined by single spaces: "Dr.",
        // "Ana", "Ruiz" gives "Dr. Ana Ruiz", and an empty first name gives "Dr. Ruiz".
        if (!TextUtils.isEmpty(doctor.getTitle())){
            sb.append(doctor.getTitle()).append(" ");
        }

        if (!TextUtils.isEmpty(doctor.getFirstName())){
            sb.append(doctor.getFirstName());
        }

        if (!TextUtils.isEmpty(doctor.getLastName())){
            if (!TextUtils.isEmpty(doctor.getFirstName())){
                sb.append(" ");
            }
            sb.append(doctor.getLastName());
        }

        if (sb.length() > 0){
            nameTv.setText(sb.toString());
            nameTv.setVisibility(VISIBLE);
            // The builder is emptied here for reuse by the address; in the else branch it is
            // already empty.
            sb.delete(0, sb.length());
        }else {
            nameTv.setVisibility(GONE);
        }

        // Address parts are joined the same way: "Calle Mayor 1", "28013", "Madrid" gives "Calle
        // Mayor 1 28013 Madrid". When the city is empty, the last part keeps its trailing space.
        if (!TextUtils.isEmpty(doctor.getAddress())){
            sb.append(doctor.getAddress()).append(" ");
        }

        if (!TextUtils.isEmpty(doctor.getAddressLine2())){
            sb.append(doctor.getAddressLine2()).append(" ");
        }

        if (!TextUtils.isEmpty(doctor.getZipCode())){
            sb.append(doctor.getZipCode()).append(" ");
        }

        if (!TextUtils.isEmpty(doctor.getCity())){
            sb.append(doctor.getCity());
        }

        if (sb.length() > 0){
            addressTv.setText(sb.toString());
            addressTv.setVisibility(VISIBLE);
        }else {
            addressTv.setVisibility(GONE);
        }

        // Phone and e-mail are hidden for every doctor, whatever the entity holds.
        phoneTv.setVisibility(GONE);
        emailTv.setVisibility(GONE);
    }

    @Override
    public RecyclerViewItemModel getData() {
        return doctorItem;
    }

    @Override
    public void setInternalClickListener(RecyclerViewListener listener) {
        this.listener = listener;
    }
}
