/*
 * Adapts an SdkComponent into the SDKUIComponent interface that UI components such as the
 * multiple-objects detector component depend on. The builder requires an SdkComponent, and build()
 * wraps it in an implementation whose accessors each forward one call to it. Every accessor checks
 * the returned object for null and passes it through without caching, so lifetime and sharing of
 * each object are decided entirely by SdkComponent.
 */
package io.gallero.sdk.ui.di.components;

import android.app.Application;
import android.content.Context;

import dagger.internal.Preconditions;

import io.gallero.multipleobjectsscanner.MultipleObjectsDetector;
import io.gallero.sap.SapManager;
import io.gallero.sdk.barcode.GalleroBarcodeDetector;
import io.gallero.sdk.blob.BlobManager;
import io.gallero.sdk.check.CheckRecognizer;
import io.gallero.sdk.core.contourdetector.ContourDetector;
import io.gallero.sdk.di.SdkComponent;
import io.gallero.sdk.docprocessing.DraftPageProcessor;
import io.gallero.sdk.docprocessing.PageProcessor;
import io.gallero.sdk.genericdocument.GenericDocumentRecognizer;
import io.gallero.sdk.generictext.GenericTextRecognizer;
import io.gallero.sdk.hicscanner.HealthInsuranceCardScanner;
import io.gallero.sdk.licenseplate.LicensePlateScanner;
import io.gallero.sdk.mcrecognizer.MedicalCertificateRecognizer;
import io.gallero.sdk.mrzscanner.MRZScanner;
import io.gallero.sdk.persistence.BarcodeFileStorage;
import io.gallero.sdk.persistence.DraftPageFileStorage;
import io.gallero.sdk.persistence.DraftPageStorageProcessor;
import io.gallero.sdk.persistence.PageFileStorage;
import io.gallero.sdk.persistence.PageStorage;
import io.gallero.sdk.persistence.PageStorageProcessor;
import io.gallero.sdk.persistence.PageStorageSettings;
import io.gallero.sdk.persistence.cleanup.Cleaner;
import io.gallero.sdk.persistence.fileio.FileIOProcessor;
import io.gallero.sdk.persistence.fileio.ImageFileIOProcessor;
import io.gallero.sdk.process.ImageProcessor;
import io.gallero.sdk.ui.camera.CameraUiSettings;
import io.gallero.sdk.ui.result.ResultRepository;

import java.util.Set;

/**
 * The private constructor leaves builder() as the only way to create an instance.
 */
public final class DaggerSDKUIComponent {
  private DaggerSDKUIComponent() {
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Nothing is created eagerly; each call reaches SdkComponent afresh.
   */
  private static final class SDKUIComponentImpl implements SDKUIComponent {
    private final SdkComponent sdkComponent;

    private final SDKUIComponentImpl sDKUIComponentImpl = this;

    /**
     * Only the reference is stored, so this constructor cannot fail and needs no initialization
     * step.
     */
    private SDKUIComponentImpl(SdkComponent sdkComponentParam) {
      this.sdkComponent = sdkComponentParam;


    }

    @Override
    public SapManager sapManager() {
      // If SdkComponent returns null, checkNotNullFromComponent throws NullPointerException
      // instead of handing null on; every accessor below follows the same rule.
      return Preconditions.checkNotNullFromComponent(sdkComponent.sapManager());
    }

    @Override
    public Set<ResultRepository<Object>> resultRepositories() {
      // The set is returned as SdkComponent supplies it, with no filtering or merging here.
      return Preconditions.checkNotNullFromComponent(sdkComponent.resultRepositories());
    }

    @Override
    public PageStorage pageStorage() {
      // The names on the two sides differ here (pageStorage forwards to providePageStorage), so
      // renaming one side needs the mapping updated.
      return Preconditions.checkNotNullFromComponent(sdkComponent.providePageStorage());
    }

    @Override
    public PageStorageSettings pageStorageSettings() {
      return Preconditions.checkNotNullFromComponent(sdkComponent.providePageStorageSettings());
    }

    @Override
    public PageFileStorage pageFileStorage() {
      // Also read by the multiple-objects detector component, through its page file storage
      // provider, on each get() there.
      return Preconditions.checkNotNullFromComponent(sdkComponent.providePageFileStorage());
    }

    @Override
    public DraftPageFileStorage draftPageFileStorage() {
      return Preconditions.checkNotNullFromComponent(sdkComponent.provideDraftPageFileStorage());
    }

    @Override
    public BarcodeFileStorage barcodeFileStorage() {
      return Preconditions.checkNotNullFromComponent(sdkComponent.provideBarcodeFileStorage());
    }

    @Override
    public PageStorageProcessor pageStorageProcessor() {
      return Preconditions.checkNotNullFromComponent(sdkComponent.providePageStorageProcessor());
    }

    @Override
    public DraftPageStorageProcessor draftPageStorageProcessor() {
      return Preconditions.checkNotNullFromComponent(sdkComponent.provideDraftPageStorageProcessor());
    }

    @Override
    public FileIOProcessor fileIOProcessor() {
      return Preconditions.checkNotNullFromComponent(sdkComponent.provideFileIOProcessor());
    }

    @Override
    public ImageFileIOProcessor imageFileIOProcessor() {
      return Preconditions.checkNotNullFromComponent(sdkComponent.provideImageFileIOProcessor());
    }

    @Override
    public ImageProcessor imageProcessor() {
      // Feeds the image processor provider in the multiple-objects detector component, which calls
      // this method on each request.
      return Preconditions.checkNotNullFromComponent(sdkComponent.imageProcessor());
    }

    @Override
    public ContourDetector contourDetector() {
      return Preconditions.checkNotNullFromComponent(sdkComponent.contourDetector());
    }

    @Override
    public GalleroBarcodeDetector barcodeDetector() {
      return Preconditions.checkNotNullFromComponent(sdkComponent.barcodeDetector());
    }

    @Override
    public MRZScanner mrzScanner() {
      return Preconditions.checkNotNullFromComponent(sdkComponent.mrzScanner());
    }

    @Override
    public HealthInsuranceCardScanner ehicScanner() {
      // Forwards ehicScanner to hicScanner; the differing names are only a mapping here.
      return Preconditions.checkNotNullFromComponent(sdkComponent.hicScanner());
    }

    @Override
    public GenericTextRecognizer genericTextRecognizer() {
      return Preconditions.checkNotNullFromComponent(sdkComponent.genericTextRecognizer());
    }

    @Override
    public LicensePlateScanner licensePlateScanner() {
      return Preconditions.checkNotNullFromComponent(sdkComponent.licensePlateScanner());
    }

    @Override
    public MedicalCertificateRecognizer mcScanner() {
      // Forwards mcScanner to mcRecognizer.
      return Preconditions.checkNotNullFromComponent(sdkComponent.mcRecognizer());
    }

    @Override
    public CheckRecognizer checkRecognizer() {
      return Preconditions.checkNotNullFromComponent(sdkComponent.checkRecognizer());
    }

    @Override
    public PageProcessor pageProcessor() {
      // Read by the multiple-objects detector component for its detect-and-save use case.
      return Preconditions.checkNotNullFromComponent(sdkComponent.pageProcessor());
    }

    @Override
    public DraftPageProcessor draftPageProcessor() {
      return Preconditions.checkNotNullFromComponent(sdkComponent.draftPageProcessor());
    }

    @Override
    public Cleaner provideCleaner() {
      // Forwards provideCleaner to cleaner.
      return Preconditions.checkNotNullFromComponent(sdkComponent.cleaner());
    }

    @Override
    public MultipleObjectsDetector multipleObjectsDetector() {
      // Used both for the detect-and-save use case and directly for the business cards scanner
      // view model in the multiple-objects detector component.
      return Preconditions.checkNotNullFromComponent(sdkComponent.multipleObjectsDetector());
    }

    @Override
    public GenericDocumentRecognizer genericDocumentRecognizer() {
      return Preconditions.checkNotNullFromComponent(sdkComponent.genericDocumentRecognizer());
    }

    @Override
    public BlobManager blobManager() {
      // Forwards to blobManger on SdkComponent, a name that differs from this accessor.
      return Preconditions.checkNotNullFromComponent(sdkComponent.blobManger());
    }

    @Override
    public CameraUiSettings cameraUiSettings() {
      // The multiple-objects detector component calls this directly while injecting a fragment,
      // outside its provider graph.
      return Preconditions.checkNotNullFromComponent(sdkComponent.provideCameraUiSettings());
    }

    @Override
    public Context provideContext() {
      // Supplies the Context the camera permission use case is built with in the multiple-objects
      // detector component.
      return Preconditions.checkNotNullFromComponent(sdkComponent.provideContext());
    }

    @Override
    public Application provideApplication() {
      return Preconditions.checkNotNullFromComponent(sdkComponent.provideApplication());
    }
  }

  /**
   * Needs exactly one input; the setter rejects null with NullPointerException.
   */
  public static final class Builder {
    private SdkComponent sdkComponent;

    private Builder() {
    }

    public Builder sdkComponent(SdkComponent sdkComponent) {
      this.sdkComponent = Preconditions.checkNotNull(sdkComponent);
      return this;
    }

    /**
     * Throws IllegalStateException if no SdkComponent was set; each call creates a new wrapper
     * around the same SdkComponent.
     */
    public SDKUIComponent build() {
      Preconditions.checkBuilderRequirement(sdkComponent, SdkComponent.class);
      return new SDKUIComponentImpl(sdkComponent);
    }
  }
}
