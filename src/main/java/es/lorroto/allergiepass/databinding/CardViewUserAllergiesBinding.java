/*
 * Binds an AllergyCardViewModel to one allergy card layout. Each text property is written into its
 * view, and that view (often with a matching title) is hidden when the string is null or empty.
 * Static inflate and bind factories build an instance over the layout, and the constructor
 * collects the views by slot and schedules a full bind. setAllergy, or a property change reported
 * by the model, sets bits in the shared mDirtyFlags mask under the object lock. executeBindings
 * later takes and clears that mask and rewrites only the views whose property bits are set, while
 * bit 0x1 (model replaced) and bit 0x1000 (full invalidation) refresh every property.
 */
package es.lorroto.allergiepass.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import es.lorroto.allergiepass.R;
import es.lorroto.allergiepass.presentation.allergies.cards.view.AllergyCardViewModel;
import es.lorroto.hallelujah.views.FontView;

/**
 * Low bits of mDirtyFlags, as set by onChangeAllergy: 0x1 model, 0x2 general name, 0x4 allergen,
 * 0x8 special name, 0x10 reaction date, 0x20 symptoms, 0x40 remarks string, 0x80 patient proof
 * remarks, 0x100 diagnose date, 0x200 test items, 0x400 clinical manifestation, 0x800 validation
 * doctor, 0x1000 everything. Each property's mask in executeBindings is 0x1000 | 0x1 | its own
 * bit; remarks, for example, uses 0x1041.
 */
public class CardViewUserAllergiesBinding extends ViewDataBinding {

  /**
   * Null because the layout has no included layouts to map; it is passed straight to mapBindings.
   */
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * Maps view resource ids to slots in the bindings array; it is needed only for views that are
   * not located by tag.
   */
  private static final SparseIntArray sViewsWithIds;
  /**
   * Receives no data from executeBindings; it is exposed only so callers can use it, for example
   * to attach a click listener.
   */
  public final ImageView allergyInfo;
  public final CardView cardView;
  public final FontView viewUserAllergyDiagnose;
  public final FontView viewUserAllergyDiagnoseTitle;
  public final ImageView viewUserAllergyImage;
  public final FontView viewUserAllergyLastReaction;
  public final FontView viewUserAllergyName;
  public final FontView viewUserAllergyRemarksTitle;
  public final FontView viewUserAllergySpecific;
  public final FontView viewUserAllergySymptoms;
  public final FontView viewUserAllergyTests;
  public final FontView viewUserAllergyTestsTitle;
  /**
   * Current model, replaced only through setAllergy. It may be null, in which case every bound
   * text becomes null and every bound text view is set to GONE on the next pass.
   */
  private AllergyCardViewModel mAllergy;
  // views
  private final FontView mboundView10;
  /**
   * These views have no id in the layout and are reached only through their slot in the bindings
   * array; only executeBindings writes to them.
   */
  private final FontView mboundView15;
  private final FontView mboundView16;
  private final FontView mboundView17;
  private final FontView mboundView18;
  private final FontView mboundView19;
  private final FontView mboundView20;
  private final FontView mboundView3;
  private final FontView mboundView5;
  private final FontView mboundView7;
  // dirty flags
  private long mDirtyFlags = -1L;

  static {
    sViewsWithIds = new SparseIntArray();
    // Slot 21 is the last of the 22 slots (0 to 21); it is the only view found by its resource id.
    sViewsWithIds.put(R.id.allergy_info, 21);
  }

  public CardViewUserAllergiesBinding(DataBindingComponent bindingComponent, View root) {
    // The 1 is the number of observable local fields. It matches the single registration id 0 that
    // setAllergy and onFieldChange use.
    super(bindingComponent, root, 1);
    // mapBindings walks the root view and fills 22 slots; each cast below must match the view type
    // in the layout, or construction throws ClassCastException.
    final Object[] bindings =
        mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds);
    this.allergyInfo = (ImageView) bindings[21];
    this.cardView = (CardView) bindings[0];
    // Each bound view's tag is cleared once the view is held in a field; allergyInfo, found by id,
    // is the only view left untouched.
    this.cardView.setTag(null);
    this.mboundView10 = (FontView) bindings[10];
    this.mboundView10.setTag(null);
    this.mboundView15 = (FontView) bindings[15];
    this.mboundView15.setTag(null);
    this.mboundView16 = (FontView) bindings[16];
    this.mboundView16.setTag(null);
    this.mboundView17 = (FontView) bindings[17];
    this.mboundView17.setTag(null);
    this.mboundView18 = (FontView) bindings[18];
    this.mboundView18.setTag(null);
    this.mboundView19 = (FontView) bindings[19];
    this.mboundView19.setTag(null);
    this.mboundView20 = (FontView) bindings[20];
    this.mboundView20.setTag(null);
    this.mboundView3 = (FontView) bindings[3];
    this.mboundView3.setTag(null);
    this.mboundView5 = (FontView) bindings[5];
    this.mboundView5.setTag(null);
    this.mboundView7 = (FontView) bindings[7];
    this.mboundView7.setTag(null);
    this.viewUserAllergyDiagnose = (FontView) bindings[12];
    this.viewUserAllergyDiagnose.setTag(null);
    this.viewUserAllergyDiagnoseTitle = (FontView) bindings[11];
    this.viewUserAllergyDiagnoseTitle.setTag(null);
    this.viewUserAllergyImage = (ImageView) bindings[1];
    this.viewUserAllergyImage.setTag(null);
    this.viewUserAllergyLastReaction = (FontView) bindings[6];
    this.viewUserAllergyLastReaction.setTag(null);
    this.viewUserAllergyName = (FontView) bindings[2];
    this.viewUserAllergyName.setTag(null);
    this.viewUserAllergyRemarksTitle = (FontView) bindings[9];
    this.viewUserAllergyRemarksTitle.setTag(null);
    this.viewUserAllergySpecific = (FontView) bindings[4];
    this.viewUserAllergySpecific.setTag(null);
    this.viewUserAllergySymptoms = (FontView) bindings[8];
    this.viewUserAllergySymptoms.setTag(null);
    this.viewUserAllergyTests = (FontView) bindings[14];
    this.viewUserAllergyTests.setTag(null);
    this.viewUserAllergyTestsTitle = (FontView) bindings[13];
    this.viewUserAllergyTestsTitle.setTag(null);
    // Stores this binding on the root view, so the binding can be retrieved later from that view.
    setRootTag(root);
    // Replaces the initial -1 mask with 0x1000 and requests the first bind, so the card is updated
    // even if setAllergy is never called; with mAllergy still null, all texts are cleared and
    // hidden.
    invalidateAll();
  }

  /**
   * Convenience overload that uses the default binding component.
   */
  public static CardViewUserAllergiesBinding inflate(LayoutInflater inflater,
                                                     ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * DataBindingUtil.inflate inflates the card layout into the optional parent and returns this
   * binding type for it.
   */
  public static CardViewUserAllergiesBinding inflate(LayoutInflater inflater,
                                                     ViewGroup root, boolean attachToRoot,
                                                     DataBindingComponent bindingComponent) {
    return (CardViewUserAllergiesBinding) DataBindingUtil
        .inflate(inflater, R.layout.card_view_user_allergies, root, attachToRoot, bindingComponent);
  }

  /**
   * Inflates with the default component and no parent.
   */
  public static CardViewUserAllergiesBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  public static CardViewUserAllergiesBinding inflate(LayoutInflater inflater,
                                                     DataBindingComponent bindingComponent) {
    // Inflates with no parent and without attaching, then passes the view through bind, which
    // checks the root tag.
    return bind(inflater.inflate(R.layout.card_view_user_allergies, null, false), bindingComponent);
  }

  /**
   * Binds an already inflated view using the default component.
   */
  public static CardViewUserAllergiesBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static CardViewUserAllergiesBinding bind(View view,
                                                  DataBindingComponent bindingComponent) {
    // The root tag must equal this layout's marker, so a view inflated from another layout, or one
    // whose tag was changed or is null, throws a RuntimeException naming the tag it found.
    if (!"layout/card_view_user_allergies_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new CardViewUserAllergiesBinding(bindingComponent, view);
  }

  @Override
  public void invalidateAll() {
    // Every read and write of mDirtyFlags takes this object's lock; executeBindings takes the same
    // lock to snapshot and clear the mask.
    synchronized (this) {
      // Assigning instead of OR-ing loses nothing, because 0x1000 is part of all twelve property
      // masks, so every read-and-write group runs again.
      mDirtyFlags = 4096;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    switch (variableId) {
      case 2:
        setAllergy((AllergyCardViewModel) variable);
        break;
      default:
        variableSet = false;
        break;
    }
    return variableSet;
  }

  public void setAllergy(AllergyCardViewModel Allergy) {
    // Registers the new model under local field id 0, so its property-change callbacks reach
    // onFieldChange with that id; this happens before mAllergy is assigned.
    updateRegistration(0, Allergy);
    this.mAllergy = Allergy;
    synchronized (this) {
      // Bit 0x1 is in every property mask, so a new model causes all twelve properties to be read
      // again.
      mDirtyFlags |= 0x1L;
    }
    // Notifies observers of this binding, using the same id 2 that setVariable dispatches on.
    notifyPropertyChanged(2);
    super.requestRebind();
  }

  public AllergyCardViewModel getAllergy() {
    return mAllergy;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0:
        return onChangeAllergy((AllergyCardViewModel) object, fieldId);
    }
    return false;
  }

  /**
   * Turns the model's property id into its dirty bit and returns true, so the caller requests a
   * rebind. Field id 0 sets 0x1, just like a new model, and rereads everything. Ids without a
   * case, such as 2, 3 or 7, return false and leave the mask unchanged.
   */
  private boolean onChangeAllergy(AllergyCardViewModel Allergy, int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized (this) {
          mDirtyFlags |= 0x1L;
        }
        return true;
      }
      // allergen
      case 1: {
        synchronized (this) {
          // Example: an allergen change sets only 0x4, which matches just the 0x1005 mask, so the
          // next pass reads and rewrites only the allergen view.
          mDirtyFlags |= 0x4L;
        }
        return true;
      }
      // clinical manifestation
      case 4: {
        synchronized (this) {
          mDirtyFlags |= 0x400L;
        }
        return true;
      }
      // diagnose date
      case 5: {
        synchronized (this) {
          mDirtyFlags |= 0x100L;
        }
        return true;
      }
      // general name
      case 6: {
        synchronized (this) {
          mDirtyFlags |= 0x2L;
        }
        return true;
      }
      // patient proof remarks
      case 8: {
        synchronized (this) {
          mDirtyFlags |= 0x80L;
        }
        return true;
      }
      // reaction date
      case 9: {
        synchronized (this) {
          mDirtyFlags |= 0x10L;
        }
        return true;
      }
      // remarks
      case 10: {
        synchronized (this) {
          mDirtyFlags |= 0x40L;
        }
        return true;
      }
      // special name
      case 11: {
        synchronized (this) {
          mDirtyFlags |= 0x8L;
        }
        return true;
      }
      // symptoms
      case 12: {
        synchronized (this) {
          mDirtyFlags |= 0x20L;
        }
        return true;
      }
      // test items
      case 13: {
        synchronized (this) {
          mDirtyFlags |= 0x200L;
        }
        return true;
      }
      // validation doctor
      case 14: {
        synchronized (this) {
          mDirtyFlags |= 0x800L;
        }
        return true;
      }
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Snapshot and clear under the lock: a change that arrives during the pass sets bits in the
    // fresh mask and triggers another pass, so it is not lost.
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // Read once, so every getter in this pass is called on the same model.
    AllergyCardViewModel allergy = mAllergy;
    // Defaults are null strings and false flags, so a null model or a null property always ends as
    // a null text with GONE visibility.
    String allergyImagePath = null;

    String allergyRemarksString = null;
    boolean allergyRemarksStringNotNull = false;
    boolean allergyRemarksStringEmpty = false;
    boolean allergyRemarksStringNotEmpty = false;
    int allergyRemarksStringVisibility = 0;

    String allergyTestItems = null;
    boolean allergyTestItemsNotNull = false;
    boolean allergyTestItemsEmpty = false;
    boolean allergyTestItemsNotEmpty = false;
    int allergyTestItemsVisibility = 0;

    String allergySymptomsString = null;
    boolean allergySymptomsStringNotNull = false;
    boolean allergySymptomsStringEmpty = false;
    boolean allergySymptomsStringNotEmpty = false;
    int allergySymptomsStringVisibility = 0;

    String allergyDiagnoseDate = null;
    boolean allergyDiagnoseDateNotNull = false;
    boolean allergyDiagnoseDateEmpty = false;
    boolean allergyDiagnoseDateNotEmpty = false;
    int allergyDiagnoseDateVisibility = 0;

    String allergyClinicalManifestation = null;
    boolean allergyClinicalManifestationNotNull = false;
    boolean allergyClinicalManifestationEmpty = false;
    boolean allergyClinicalManifestationNotEmpty = false;
    int allergyClinicalManifestationVisibility = 0;

    String allergyValidationDoctor = null;
    boolean allergyValidationDoctorNotNull = false;
    boolean allergyValidationDoctorEmpty = false;
    boolean allergyValidationDoctorNotEmpty = false;
    int allergyValidationDoctorVisibility = 0;

    String allergySpecialName = null;
    boolean allergySpecialNameNotNull = false;
    boolean allergySpecialNameEmpty = false;
    boolean allergySpecialNameNotEmpty = false;
    int allergySpecialNameVisibility = 0;

    String allergyGeneralName = null;
    boolean allergyGeneralNameNotNull = false;
    boolean allergyGeneralNameEmpty = false;
    boolean allergyGeneralNameNotEmpty = false;
    int allergyGeneralNameVisibility = 0;

    String allergyPatientProofRemarks = null;
    boolean allergyPatientProofRemarksNotNull = false;
    boolean allergyPatientProofRemarksEmpty = false;
    boolean allergyPatientProofRemarksNotEmpty = false;
    int allergyPatientProofRemarksVisibility = 0;

    String allergyReactionDate = null;
    boolean allergyReactionDateNotNull = false;
    boolean allergyReactionDateEmpty = false;
    boolean allergyReactionDateNotEmpty = false;
    int allergyReactionDateVisibility = 0;

    String allergyAllergen = null;
    boolean allergyAllergenNotNull = false;
    boolean allergyAllergenEmpty = false;
    boolean allergyAllergenNotEmpty = false;
    int allergyAllergenVisibility = 0;

    // bits above 0x1000 mark which branches of the visibility expressions need evaluating
    if ((dirtyFlags & 0x1fffL) != 0) {
      // Example: after a remarks change the snapshot is 0x40, which matches 0x1041 here but none
      // of the other masks, so only getRemarksString is called and only the remarks views are
      // touched.
      if ((dirtyFlags & 0x1041L) != 0) {
        if (allergy != null) {
          // read allergy.remarksString
          allergyRemarksString = allergy.getRemarksString();
        }
        allergyRemarksStringNotNull = allergyRemarksString != null;
        if ((dirtyFlags & 0x1041L) != 0) {
          if (allergyRemarksStringNotNull) {
            // The non-null branch bit 0x10000 is what later allows isEmpty to be called; the null
            // branch bit 0x8000 leaves the empty check skipped.
            dirtyFlags |= 0x10000L;
          } else {
            dirtyFlags |= 0x8000L;
          }
        }
      }
      if ((dirtyFlags & 0x1201L) != 0) {
        if (allergy != null) {
          // read allergy.testItems
          allergyTestItems = allergy.getTestItems();
        }
        allergyTestItemsNotNull = allergyTestItems != null;
        if ((dirtyFlags & 0x1201L) != 0) {
          if (allergyTestItemsNotNull) {
            // Non-null test items set 0x40000000000000, which the empty check further down tests.
            dirtyFlags |= 0x40000000000000L;
          } else {
            dirtyFlags |= 0x20000000000000L;
          }
        }
      }
      if ((dirtyFlags & 0x1021L) != 0) {
        if (allergy != null) {
          // read allergy.symptomsString
          allergySymptomsString = allergy.getSymptomsString();
        }
        allergySymptomsStringNotNull = allergySymptomsString != null;
        if ((dirtyFlags & 0x1021L) != 0) {
          if (allergySymptomsStringNotNull) {
            dirtyFlags |= 0x1000000000000L;
          } else {
            dirtyFlags |= 0x800000000000L;
          }
        }
      }
      // The image path gets no null or empty handling; whatever the model returns goes straight to
      // the image adapter.
      if ((dirtyFlags & 0x1001L) != 0 && allergy != null) {
        // read allergy.imagePath
        allergyImagePath = allergy.getImagePath();
      }
      if ((dirtyFlags & 0x1101L) != 0) {
        if (allergy != null) {
          // read allergy.diagnoseDate
          allergyDiagnoseDate = allergy.getDiagnoseDate();
        }
        allergyDiagnoseDateNotNull = allergyDiagnoseDate != null;
        if ((dirtyFlags & 0x1101L) != 0) {
          if (allergyDiagnoseDateNotNull) {
            dirtyFlags |= 0x40000000L;
          } else {
            dirtyFlags |= 0x20000000L;
          }
        }
      }
      if ((dirtyFlags & 0x1401L) != 0) {
        if (allergy != null) {
          // read allergy.clinicalManifestation
          allergyClinicalManifestation = allergy.getClinicalManifestation();
        }
        allergyClinicalManifestationNotNull = allergyClinicalManifestation != null;
        if ((dirtyFlags & 0x1401L) != 0) {
          if (allergyClinicalManifestationNotNull) {
            dirtyFlags |= 0x40000L;
          } else {
            dirtyFlags |= 0x20000L;
          }
        }
      }
      if ((dirtyFlags & 0x1801L) != 0) {
        if (allergy != null) {
          // read allergy.validationDoctor
          allergyValidationDoctor = allergy.getValidationDoctor();
        }
        allergyValidationDoctorNotNull = allergyValidationDoctor != null;
        if ((dirtyFlags & 0x1801L) != 0) {
          if (allergyValidationDoctorNotNull) {
            dirtyFlags |= 0x100000000000000L;
          } else {
            dirtyFlags |= 0x80000000000000L;
          }
        }
      }
      if ((dirtyFlags & 0x1009L) != 0) {
        if (allergy != null) {
          // read allergy.specialName
          allergySpecialName = allergy.getSpecialName();
        }
        allergySpecialNameNotNull = allergySpecialName != null;
        if ((dirtyFlags & 0x1009L) != 0) {
          if (allergySpecialNameNotNull) {
            dirtyFlags |= 0x4000000000000L;
          } else {
            dirtyFlags |= 0x2000000000000L;
          }
        }
      }
      if ((dirtyFlags & 0x1003L) != 0) {
        if (allergy != null) {
          // read allergy.generalName
          allergyGeneralName = allergy.getGeneralName();
        }
        allergyGeneralNameNotNull = allergyGeneralName != null;
        if ((dirtyFlags & 0x1003L) != 0) {
          if (allergyGeneralNameNotNull) {
            dirtyFlags |= 0x4000000L;
          } else {
            dirtyFlags |= 0x2000000L;
          }
        }
      }
      if ((dirtyFlags & 0x1081L) != 0) {
        if (allergy != null) {
          // read allergy.patientProofRemarks
          allergyPatientProofRemarks = allergy.getPatientProofRemarks();
        }
        allergyPatientProofRemarksNotNull = allergyPatientProofRemarks != null;
        if ((dirtyFlags & 0x1081L) != 0) {
          if (allergyPatientProofRemarksNotNull) {
            dirtyFlags |= 0x1000000L;
          } else {
            dirtyFlags |= 0x800000L;
          }
        }
      }
      if ((dirtyFlags & 0x1011L) != 0) {
        if (allergy != null) {
          // read allergy.reactionDate
          allergyReactionDate = allergy.getReactionDate();
        }
        allergyReactionDateNotNull = allergyReactionDate != null;
        if ((dirtyFlags & 0x1011L) != 0) {
          if (allergyReactionDateNotNull) {
            dirtyFlags |= 0x400000000L;
          } else {
            dirtyFlags |= 0x200000000L;
          }
        }
      }
      if ((dirtyFlags & 0x1005L) != 0) {
        if (allergy != null) {
          // read allergy.allergen
          allergyAllergen = allergy.getAllergen();
        }
        allergyAllergenNotNull = allergyAllergen != null;
        if ((dirtyFlags & 0x1005L) != 0) {
          if (allergyAllergenNotNull) {
            dirtyFlags |= 0x100000L;
          } else {
            dirtyFlags |= 0x80000L;
          }
        }
      }
    }

    // Each empty check runs only when its non-null branch bit was set above, so isEmpty is never
    // called on null. For a null string, NotEmpty keeps its default of false.
    if ((dirtyFlags & 0x100000000000000L) != 0) {
      if (allergyValidationDoctor != null) {
        allergyValidationDoctorEmpty = allergyValidationDoctor.isEmpty();
      }
      allergyValidationDoctorNotEmpty = !allergyValidationDoctorEmpty;
    }
    if ((dirtyFlags & 0x40000000L) != 0) {
      if (allergyDiagnoseDate != null) {
        allergyDiagnoseDateEmpty = allergyDiagnoseDate.isEmpty();
      }
      allergyDiagnoseDateNotEmpty = !allergyDiagnoseDateEmpty;
    }
    if ((dirtyFlags & 0x4000000L) != 0) {
      if (allergyGeneralName != null) {
        allergyGeneralNameEmpty = allergyGeneralName.isEmpty();
      }
      allergyGeneralNameNotEmpty = !allergyGeneralNameEmpty;
    }
    // Runs only when the remarks string was non-null, marked by the 0x10000 bit set earlier.
    if ((dirtyFlags & 0x10000L) != 0) {
      if (allergyRemarksString != null) {
        allergyRemarksStringEmpty = allergyRemarksString.isEmpty();
      }
      allergyRemarksStringNotEmpty = !allergyRemarksStringEmpty;
    }
    if ((dirtyFlags & 0x4000000000000L) != 0) {
      if (allergySpecialName != null) {
        allergySpecialNameEmpty = allergySpecialName.isEmpty();
      }
      allergySpecialNameNotEmpty = !allergySpecialNameEmpty;
    }
    if ((dirtyFlags & 0x1000000L) != 0) {
      if (allergyPatientProofRemarks != null) {
        allergyPatientProofRemarksEmpty = allergyPatientProofRemarks.isEmpty();
      }
      allergyPatientProofRemarksNotEmpty = !allergyPatientProofRemarksEmpty;
    }
    if ((dirtyFlags & 0x1000000000000L) != 0) {
      if (allergySymptomsString != null) {
        allergySymptomsStringEmpty = allergySymptomsString.isEmpty();
      }
      allergySymptomsStringNotEmpty = !allergySymptomsStringEmpty;
    }
    if ((dirtyFlags & 0x40000000000000L) != 0) {
      if (allergyTestItems != null) {
        allergyTestItemsEmpty = allergyTestItems.isEmpty();
      }
      allergyTestItemsNotEmpty = !allergyTestItemsEmpty;
    }
    if ((dirtyFlags & 0x40000L) != 0) {
      if (allergyClinicalManifestation != null) {
        allergyClinicalManifestationEmpty = allergyClinicalManifestation.isEmpty();
      }
      allergyClinicalManifestationNotEmpty = !allergyClinicalManifestationEmpty;
    }
    if ((dirtyFlags & 0x400000000L) != 0) {
      if (allergyReactionDate != null) {
        allergyReactionDateEmpty = allergyReactionDate.isEmpty();
      }
      allergyReactionDateNotEmpty = !allergyReactionDateEmpty;
    }
    // Runs only when the allergen was non-null, marked by the 0x100000 bit set earlier.
    if ((dirtyFlags & 0x100000L) != 0) {
      if (allergyAllergen != null) {
        allergyAllergenEmpty = allergyAllergen.isEmpty();
      }
      allergyAllergenNotEmpty = !allergyAllergenEmpty;
    }

    // Shown means non-null and non-empty. Example: remarks "" sets the non-null bit, isEmpty is
    // true, NotEmpty is false, so the view becomes GONE; remarks "Mild" gives VISIBLE.
    if ((dirtyFlags & 0x1041L) != 0) {
      boolean allergyRemarksStringShown = allergyRemarksStringNotNull && allergyRemarksStringNotEmpty;
      if ((dirtyFlags & 0x1041L) != 0) {
        if (allergyRemarksStringShown) {
          dirtyFlags |= 0x100000000L;
        } else {
          dirtyFlags |= 0x80000000L;
        }
      }
      // GONE rather than INVISIBLE, so a hidden row takes no layout space on the card.
      allergyRemarksStringVisibility = allergyRemarksStringShown ? View.VISIBLE : View.GONE;
    }
    if ((dirtyFlags & 0x1401L) != 0) {
      boolean allergyClinicalManifestationShown =
          allergyClinicalManifestationNotNull && allergyClinicalManifestationNotEmpty;
      if ((dirtyFlags & 0x1401L) != 0) {
        if (allergyClinicalManifestationShown) {
          dirtyFlags |= 0x10000000000L;
        } else {
          dirtyFlags |= 0x8000000000L;
        }
      }
      allergyClinicalManifestationVisibility =
          allergyClinicalManifestationShown ? View.VISIBLE : View.GONE;
    }
    if ((dirtyFlags & 0x1005L) != 0) {
      // Same rule for the allergen: a null or empty allergen gives GONE.
      boolean allergyAllergenShown = allergyAllergenNotNull && allergyAllergenNotEmpty;
      if ((dirtyFlags & 0x1005L) != 0) {
        if (allergyAllergenShown) {
          dirtyFlags |= 0x100000000000L;
        } else {
          dirtyFlags |= 0x80000000000L;
        }
      }
      allergyAllergenVisibility = allergyAllergenShown ? View.VISIBLE : View.GONE;
    }
    if ((dirtyFlags & 0x1081L) != 0) {
      boolean allergyPatientProofRemarksShown =
          allergyPatientProofRemarksNotNull && allergyPatientProofRemarksNotEmpty;
      if ((dirtyFlags & 0x1081L) != 0) {
        if (allergyPatientProofRemarksShown) {
          dirtyFlags |= 0x10000000000000L;
        } else {
          dirtyFlags |= 0x8000000000000L;
        }
      }
      allergyPatientProofRemarksVisibility =
          allergyPatientProofRemarksShown ? View.VISIBLE : View.GONE;
    }
    if ((dirtyFlags & 0x1003L) != 0) {
      boolean allergyGeneralNameShown = allergyGeneralNameNotNull && allergyGeneralNameNotEmpty;
      if ((dirtyFlags & 0x1003L) != 0) {
        if (allergyGeneralNameShown) {
          dirtyFlags |= 0x4000000000L;
        } else {
          dirtyFlags |= 0x2000000000L;
        }
      }
      allergyGeneralNameVisibility = allergyGeneralNameShown ? View.VISIBLE : View.GONE;
    }
    if ((dirtyFlags & 0x1101L) != 0) {
      // The diagnose date visibility also drives its title further down.
      boolean allergyDiagnoseDateShown = allergyDiagnoseDateNotNull && allergyDiagnoseDateNotEmpty;
      if ((dirtyFlags & 0x1101L) != 0) {
        if (allergyDiagnoseDateShown) {
          dirtyFlags |= 0x4000L;
        } else {
          dirtyFlags |= 0x2000L;
        }
      }
      allergyDiagnoseDateVisibility = allergyDiagnoseDateShown ? View.VISIBLE : View.GONE;
    }
    if ((dirtyFlags & 0x1011L) != 0) {
      boolean allergyReactionDateShown = allergyReactionDateNotNull && allergyReactionDateNotEmpty;
      if ((dirtyFlags & 0x1011L) != 0) {
        if (allergyReactionDateShown) {
          dirtyFlags |= 0x400000000000L;
        } else {
          dirtyFlags |= 0x200000000000L;
        }
      }
      allergyReactionDateVisibility = allergyReactionDateShown ? View.VISIBLE : View.GONE;
    }
    if ((dirtyFlags & 0x1021L) != 0) {
      boolean allergySymptomsStringShown =
          allergySymptomsStringNotNull && allergySymptomsStringNotEmpty;
      if ((dirtyFlags & 0x1021L) != 0) {
        if (allergySymptomsStringShown) {
          dirtyFlags |= 0x10000000L;
        } else {
          dirtyFlags |= 0x8000000L;
        }
      }
      allergySymptomsStringVisibility = allergySymptomsStringShown ? View.VISIBLE : View.GONE;
    }
    if ((dirtyFlags & 0x1009L) != 0) {
      boolean allergySpecialNameShown = allergySpecialNameNotNull && allergySpecialNameNotEmpty;
      if ((dirtyFlags & 0x1009L) != 0) {
        if (allergySpecialNameShown) {
          dirtyFlags |= 0x40000000000L;
        } else {
          dirtyFlags |= 0x20000000000L;
        }
      }
      allergySpecialNameVisibility = allergySpecialNameShown ? View.VISIBLE : View.GONE;
    }
    if ((dirtyFlags & 0x1201L) != 0) {
      // The test items visibility also drives the tests title further down.
      boolean allergyTestItemsShown = allergyTestItemsNotNull && allergyTestItemsNotEmpty;
      if ((dirtyFlags & 0x1201L) != 0) {
        if (allergyTestItemsShown) {
          dirtyFlags |= 0x1000000000L;
        } else {
          dirtyFlags |= 0x800000000L;
        }
      }
      allergyTestItemsVisibility = allergyTestItemsShown ? View.VISIBLE : View.GONE;
    }
    if ((dirtyFlags & 0x1801L) != 0) {
      boolean allergyValidationDoctorShown =
          allergyValidationDoctorNotNull && allergyValidationDoctorNotEmpty;
      if ((dirtyFlags & 0x1801L) != 0) {
        if (allergyValidationDoctorShown) {
          dirtyFlags |= 0x400000L;
        } else {
          dirtyFlags |= 0x200000L;
        }
      }
      allergyValidationDoctorVisibility = allergyValidationDoctorShown ? View.VISIBLE : View.GONE;
    }

    // Each write group uses the same mask as its read group, so a view is touched only when its
    // own property, the model, or everything was marked dirty.
    if ((dirtyFlags & 0x1081L) != 0) {
      TextViewBindingAdapter.setText(this.mboundView10, allergyPatientProofRemarks);
      this.mboundView10.setVisibility(allergyPatientProofRemarksVisibility);
      // The remarks title follows the visibility of the patient proof remarks, so it hides
      // together with that text.
      this.viewUserAllergyRemarksTitle.setVisibility(allergyPatientProofRemarksVisibility);
    }
    if ((dirtyFlags & 0x1401L) != 0) {
      // mboundView15 gets no text; it only shows and hides together with the clinical
      // manifestation value in mboundView16.
      this.mboundView15.setVisibility(allergyClinicalManifestationVisibility);
      TextViewBindingAdapter.setText(this.mboundView16, allergyClinicalManifestation);
      this.mboundView16.setVisibility(allergyClinicalManifestationVisibility);
    }
    if ((dirtyFlags & 0x1041L) != 0) {
      TextViewBindingAdapter.setText(this.mboundView18, allergyRemarksString);
      this.mboundView18.setVisibility(allergyRemarksStringVisibility);
      // mboundView17 hides together with the remarks text, so no title is left without
      // content.
      this.mboundView17.setVisibility(allergyRemarksStringVisibility);
    }
    if ((dirtyFlags & 0x1801L) != 0) {
      // mboundView19 gets no text; it follows the visibility of the validation doctor value
      // written to mboundView20.
      this.mboundView19.setVisibility(allergyValidationDoctorVisibility);
      TextViewBindingAdapter.setText(this.mboundView20, allergyValidationDoctor);
      this.mboundView20.setVisibility(allergyValidationDoctorVisibility);
    }
    if ((dirtyFlags & 0x1005L) != 0) {
      // The allergen view has no companion view, so only its own text and visibility change.
      TextViewBindingAdapter.setText(this.mboundView3, allergyAllergen);
      this.mboundView3.setVisibility(allergyAllergenVisibility);
    }
    if ((dirtyFlags & 0x1011L) != 0) {
      // mboundView5 gets no text; it shows and hides together with the reaction date.
      this.mboundView5.setVisibility(allergyReactionDateVisibility);
      TextViewBindingAdapter.setText(this.viewUserAllergyLastReaction, allergyReactionDate);
      this.viewUserAllergyLastReaction.setVisibility(allergyReactionDateVisibility);
    }
    if ((dirtyFlags & 0x1021L) != 0) {
      // mboundView7 gets no text; it shows and hides together with the symptoms string.
      this.mboundView7.setVisibility(allergySymptomsStringVisibility);
      TextViewBindingAdapter.setText(this.viewUserAllergySymptoms, allergySymptomsString);
      this.viewUserAllergySymptoms.setVisibility(allergySymptomsStringVisibility);
    }
    if ((dirtyFlags & 0x1101L) != 0) {
      TextViewBindingAdapter.setText(this.viewUserAllergyDiagnose, allergyDiagnoseDate);
      this.viewUserAllergyDiagnose.setVisibility(allergyDiagnoseDateVisibility);
      // The diagnose title hides together with the date, so an empty date leaves no title on its
      // own.
      this.viewUserAllergyDiagnoseTitle.setVisibility(allergyDiagnoseDateVisibility);
    }
    if ((dirtyFlags & 0x1001L) != 0) {
      // The static AllergyCardViewModel.setImagePath receives the image view and the path; the
      // image view's visibility is never changed here.
      AllergyCardViewModel.setImagePath(this.viewUserAllergyImage, allergyImagePath);
    }
    if ((dirtyFlags & 0x1003L) != 0) {
      // An empty or null general name hides the name view entirely.
      TextViewBindingAdapter.setText(this.viewUserAllergyName, allergyGeneralName);
      this.viewUserAllergyName.setVisibility(allergyGeneralNameVisibility);
    }
    if ((dirtyFlags & 0x1009L) != 0) {
      TextViewBindingAdapter.setText(this.viewUserAllergySpecific, allergySpecialName);
      this.viewUserAllergySpecific.setVisibility(allergySpecialNameVisibility);
    }
    if ((dirtyFlags & 0x1201L) != 0) {
      TextViewBindingAdapter.setText(this.viewUserAllergyTests, allergyTestItems);
      this.viewUserAllergyTests.setVisibility(allergyTestItemsVisibility);
      // The tests title follows the test items visibility, so both are hidden when there are no
      // test items.
      this.viewUserAllergyTestsTitle.setVisibility(allergyTestItemsVisibility);
    }
  }

}
