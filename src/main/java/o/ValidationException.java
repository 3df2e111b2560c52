/*
 * Activity that scans QR codes with a ZXingScannerView and returns the first result's text as the
 * data URI of its result intent. onCreate builds the scanner view. onResume attaches the handler
 * and starts the camera, and onPause stops it, so both rely on onCreate having run first.
 */
package o;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.util.List;
import java.util.Vector;

import app.BaseActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class ValidationException extends BaseActivity
    implements ZXingScannerView.ResultHandler
{

    private ZXingScannerView scannerView;
    private ScanState scanState;

    public ValidationException()
    {
        scanState = new ScanState(this);
    }

    public int getContentView()
    {
        return 0;
    }

    public String getUpstreamViewName()
    {
        return null;
    }

    @Override
    public final void handleResult(Result result)
    {
        ScanState scanstate = scanState;
        if (!scanstate.finished)
        {
            String s = scanstate.message;
        }
        scanstate = scanState;
        String s1 = result.getText();
        if (!scanstate.finished)
        {
            String s2 = scanstate.message;
        }
        // Result code -1 is Activity.RESULT_OK. Uri.parse accepts any text, and finish closes the
        // scanner after this single result.
        Intent intent = new Intent();
        intent.setData(Uri.parse(result.getText()));
        setResult(-1, intent);
        finish();
    }

    public boolean hasCustomLayout()
    {
        return false;
    }

    public void loadContentViews()
    {
    }

    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        scannerView = new ZXingScannerView(this);
        // Restricting the formats to QR_CODE makes the view ignore every other barcode type.
        List<BarcodeFormat> list = new Vector<>();
        list.add(BarcodeFormat.QR_CODE);
        scannerView.setFormats(list);
        setContentView(scannerView);
    }

    public void onPause()
    {
        super.onPause();
        scannerView.stopCamera();
    }

    public void onResume()
    {
        super.onResume();
        scannerView.setResultHandler(this);
        scannerView.startCamera();
    }
}
