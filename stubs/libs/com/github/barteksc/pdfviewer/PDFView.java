// Stand-in for the PDF renderer's PDFView (a renderer is not rebuilt here): load() reads the whole
// document, keeps its size and shows it as a plain page.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

public class PDFView extends View {
    private final Paint paint = new Paint();
    private int loadedSize = -1;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(32);
    }

    public Configurator fromStream(InputStream stream) {
        return new Configurator(stream);
    }

    public int getLoadedSize() {
        return loadedSize;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (loadedSize < 0) return;
        canvas.drawColor(Color.WHITE);
        paint.setColor(Color.BLACK);
        canvas.drawText("PDF (" + loadedSize + " octets)", 32, 64, paint);
    }

    public class Configurator {
        private final InputStream stream;

        Configurator(InputStream stream) {
            this.stream = stream;
        }

        /**
         * Reads the whole stream on the calling thread and draws only a size label, whereas the
         * library decodes and renders the PDF's pages.
         */
        public void load() {
            try {
                loadedSize = stream.readAllBytes().length;
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            invalidate();
        }
    }
}
