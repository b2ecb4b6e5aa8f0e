/*
 * Packs a MedicamentViewModel into an Android Parcel and rebuilds it, so it can be passed as a
 * Parcelable. writeToParcel and createFromParcel each start a fresh IdentityCollection and then
 * call the static write and read. Those two share an identity-key scheme: the first time an
 * instance appears it gets a new key followed by its fields, and any later appearance is written
 * as that key alone. read must consume the fields in exactly the order write emits them.
 */
package es.lorroto.allergiepass.presentation.viewmodel;

import android.os.Parcel;
import android.os.Parcelable;

import es.lorroto.allergiepass.domain.model.MedicamentType;
import es.lorroto.allergiepass.domain.model.MedicamentUnitType;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class MedicamentViewModel$$Parcelable
    implements Parcelable, ParcelWrapper<es.lorroto.allergiepass.presentation.viewmodel.MedicamentViewModel>
{

    private es.lorroto.allergiepass.presentation.viewmodel.MedicamentViewModel viewModel;
    /**
     * Android looks up this static CREATOR field by name to rebuild the wrapper from a Parcel.
     */
    public final static es.lorroto.allergiepass.presentation.viewmodel.MedicamentViewModel$$Parcelable.Creator$$1 CREATOR = new es.lorroto.allergiepass.presentation.viewmodel.MedicamentViewModel$$Parcelable.Creator$$1();

    public MedicamentViewModel$$Parcelable(es.lorroto.allergiepass.presentation.viewmodel.MedicamentViewModel viewModel$$2) {
        viewModel = viewModel$$2;
    }

    @Override
    public void writeToParcel(Parcel parcel$$0, int flags) {
        write(viewModel, parcel$$0, flags, new IdentityCollection());
    }

    public static void write(es.lorroto.allergiepass.presentation.viewmodel.MedicamentViewModel viewModel$$1, Parcel parcel$$1, int flags$$0, IdentityCollection identityMap$$0) {
        int identity$$0 = identityMap$$0 .getKey(viewModel$$1);
        // A key other than -1 means this instance was already written to this parcel, so only its
        // key is emitted.
        if (identity$$0 != (-1)) {
            parcel$$1 .writeInt(identity$$0);
        } else {
            // put assigns the new key, which is written ahead of the fields so read can register
            // the instance before filling it.
            parcel$$1 .writeInt(identityMap$$0 .put(viewModel$$1));
            MedicamentUnitType tmpUnit = viewModel$$1 .unit;
            // Enums travel as their constant names and null as a null string, so read can restore
            // both.
            String tmp = ((tmpUnit == null)?null:tmpUnit.name());
            parcel$$1 .writeString(tmp);
            // Booleans are stored as 1 or 0, and read treats only 1 as true.
            parcel$$1 .writeInt((viewModel$$1 .showOnlyName == true)?1:0);
            parcel$$1 .writeString(viewModel$$1 .name);
            parcel$$1 .writeString(viewModel$$1 .mg);
            parcel$$1 .writeString(viewModel$$1 .ammount);
            parcel$$1 .writeInt((viewModel$$1 .enabled == true)?1:0);
            MedicamentType tmpMedicamentType = viewModel$$1 .medicamentType;
            String tmp$$0 = ((tmpMedicamentType == null)?null:tmpMedicamentType.name());
            parcel$$1 .writeString(tmp$$0);
        }
    }

    @Override
    public int describeContents() {
        // Zero means no file descriptors are written.
        return 0;
    }

    @Override
    public es.lorroto.allergiepass.presentation.viewmodel.MedicamentViewModel getParcel() {
        return viewModel;
    }

    public static es.lorroto.allergiepass.presentation.viewmodel.MedicamentViewModel read(Parcel parcel$$2, IdentityCollection identityMap$$1) {
        int identity$$1 = parcel$$2 .readInt();
        if (identityMap$$1 .containsKey(identity$$1)) {
            // A known key that is still reserved points to an instance whose construction has not
            // finished, so the stream refers to itself and reading stops.
            if (identityMap$$1 .isReserved(identity$$1)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            // For a repeat reference, the object already rebuilt is returned rather than a copy.
            return (es.lorroto.allergiepass.presentation.viewmodel.MedicamentViewModel) identityMap$$1 .get(identity$$1);
        } else {
            // The key is reserved and the empty object stored before any field is read, mirroring
            // the key-then-fields order of write.
            int key = identityMap$$1 .reserve();
            es.lorroto.allergiepass.presentation.viewmodel.MedicamentViewModel viewModel$$0 = new es.lorroto.allergiepass.presentation.viewmodel.MedicamentViewModel();
            identityMap$$1 .put(key, viewModel$$0);
            String tmpUnitName = parcel$$2 .readString();
            // Enum.valueOf throws IllegalArgumentException if the stored name matches no constant,
            // for example after a constant is renamed.
            MedicamentUnitType tmpUnit = ((tmpUnitName == null)?null:Enum.valueOf(MedicamentUnitType.class, tmpUnitName));
            viewModel$$0 .unit = tmpUnit;
            viewModel$$0 .showOnlyName = (parcel$$2 .readInt() == 1);
            viewModel$$0 .name = parcel$$2 .readString();
            viewModel$$0 .mg = parcel$$2 .readString();
            viewModel$$0 .ammount = parcel$$2 .readString();
            viewModel$$0 .enabled = (parcel$$2 .readInt() == 1);
            String tmpMedicamentTypeName = parcel$$2 .readString();
            MedicamentType tmpMedicamentType = ((tmpMedicamentTypeName == null)?null:Enum.valueOf(MedicamentType.class, tmpMedicamentTypeName));
            viewModel$$0 .medicamentType = tmpMedicamentType;
            return viewModel$$0;
        }
    }

    public static final class Creator$$1
        implements android.os.Parcelable.Creator<es.lorroto.allergiepass.presentation.viewmodel.MedicamentViewModel$$Parcelable>
    {


        @Override
        public es.lorroto.allergiepass.presentation.viewmodel.MedicamentViewModel$$Parcelable createFromParcel(Parcel parcel$$3) {
            // Each top-level read starts with an empty identity map, matching writeToParcel.
            return new es.lorroto.allergiepass.presentation.viewmodel.MedicamentViewModel$$Parcelable(read(parcel$$3, new IdentityCollection()));
        }

        @Override
        public es.lorroto.allergiepass.presentation.viewmodel.MedicamentViewModel$$Parcelable[] newArray(int size) {
            return new es.lorroto.allergiepass.presentation.viewmodel.MedicamentViewModel$$Parcelable[size] ;
        }

    }

}
