package dfs.colfix;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Motor gráfico: medidas de pantalla, escalas respecto al diseño y carga de imágenes.
 * Las dimensiones y las imágenes están en píxeles de un diseño vertical de ANCHO_BASE x ALTO_BASE;
 * en horizontal se usa el mismo diseño girado. Todas las imágenes se decodifican sin escalado por
 * densidad (inScaled=false, ARGB_8888) y se devuelven nuevas y mutables.
 */
public class Graficos {

    public static final float ANCHO_BASE = 768f, ALTO_BASE = 1280f;

    public float w_actual, h_actual;        // área de juego en píxeles físicos
    public float scrw, scrh;                // tamaño del lienzo lógico
    public float scaleWidth, scaleHeight;   // de píxeles de diseño a lienzo lógico
    public float real_scale;                // de lienzo lógico a píxeles físicos

    private Context contexto;
    private boolean inicializado = false;
    private Paint filtro = new Paint(Paint.FILTER_BITMAP_FLAG);
    private Map<Bitmap, Bitmap> grises = new WeakHashMap<Bitmap, Bitmap>();

    public Graficos(Context contexto) {
        this.contexto = contexto;
        Calculate_ini();
        Calculate();
    }

    public float getScreenWidth() {
        return contexto.getResources().getDisplayMetrics().widthPixels;
    }

    public float getScreenHeight() {
        return contexto.getResources().getDisplayMetrics().heightPixels;
    }

    public synchronized void Calculate_ini() {
        real_scale = 1f;    // el lienzo lógico coincide con la pantalla
        inicializado = true;
    }

    // Relee el tamaño actual (puede haber girado) y recalcula las medidas.
    public synchronized void Calculate() {
        if (!inicializado) Calculate_ini();
        w_actual = getScreenWidth();
        h_actual = getScreenHeight();
        scrw = w_actual / real_scale;
        scrh = h_actual / real_scale;
        if (scrh > scrw) {
            scaleWidth = scrw / ANCHO_BASE;
            scaleHeight = scrh / ALTO_BASE;
        } else {
            scaleWidth = scrw / ALTO_BASE;
            scaleHeight = scrh / ANCHO_BASE;
        }
    }

    public void check_right() {
        Calculate();
    }

    private Bitmap decodifica(int resId) {
        BitmapFactory.Options opciones = new BitmapFactory.Options();
        opciones.inScaled = false;
        opciones.inPreferredConfig = Bitmap.Config.ARGB_8888;
        return BitmapFactory.decodeResource(contexto.getResources(), resId, opciones);
    }

    // Copia el trozo origen de src en un bitmap nuevo y mutable de ancho x alto.
    private Bitmap copia(Bitmap src, Rect origen, int ancho, int alto, Paint pintura) {
        Bitmap bmp = Bitmap.createBitmap(Math.max(1, ancho), Math.max(1, alto), Bitmap.Config.ARGB_8888);
        new Canvas(bmp).drawBitmap(src, origen, new Rect(0, 0, bmp.getWidth(), bmp.getHeight()), pintura);
        return bmp;
    }

    public Bitmap CargaBitmap(int resId) {
        Bitmap src = decodifica(resId);
        Bitmap bmp = copia(src, null, Math.round(src.getWidth() * scaleWidth), Math.round(src.getHeight() * scaleHeight), filtro);
        src.recycle();
        return bmp;
    }

    public List<Bitmap> CargaListaBmp(int resId, float w) {
        return CargaListaBmp(resId, w, false);
    }

    // Hoja de una fila: frames = max(1, round(ancho_hoja / w)), todos de ancho_hoja/frames y alto completo.
    public List<Bitmap> CargaListaBmp(int resId, float w, boolean v_horizontal) {
        Bitmap src = decodifica(resId);
        int n = Math.max(1, Math.round(src.getWidth() / w));
        float fw = src.getWidth() / (float) n;
        float fx = v_horizontal ? 1f : scaleWidth;    // sin reescalar: frames de w exactos
        float fy = v_horizontal ? 1f : scaleHeight;
        int ancho = Math.round(w * fx);
        int alto = Math.round(src.getHeight() * (w / fw) * fy);
        List<Bitmap> lista = new ArrayList<Bitmap>(n);
        for (int i = 0; i < n; i++) {
            Rect origen = new Rect(Math.round(i * fw), 0, Math.round((i + 1) * fw), src.getHeight());
            lista.add(copia(src, origen, ancho, alto, filtro));
        }
        src.recycle();
        return lista;
    }

    // Los frames se dibujan en las mismas celdas que las piezas: se cortan igual que CargaListaBmp.
    public List<Bitmap> CargaListaBmpPort(int resId, float w, int r_escala) {
        return CargaListaBmp(resId, w);
    }

    public Bitmap toGrayscale(Bitmap src) {
        synchronized (grises) {
            Bitmap gris = grises.get(src);
            if (gris == null || gris.isRecycled()) {
                ColorMatrix cm = new ColorMatrix();
                cm.setSaturation(0);
                Paint pintura = new Paint(filtro);
                pintura.setColorFilter(new ColorMatrixColorFilter(cm));
                gris = copia(src, null, src.getWidth(), src.getHeight(), pintura);
                grises.put(src, gris);
            }
            return gris;
        }
    }

    // Copia con la transparencia multiplicada por f.
    public Bitmap Desvanece(Bitmap src, float f) {
        Paint pintura = new Paint(filtro);
        pintura.setAlpha(Math.round(255 * f));
        return copia(src, null, src.getWidth(), src.getHeight(), pintura);
    }

    // Si la imagen no trae parche (.9.png), se divide en tercios con el centro estirable.
    public NinePatch NineScaledPort(int resId) {
        Bitmap bmp = decodifica(resId);
        byte[] chunk = bmp.getNinePatchChunk();
        if (!NinePatch.isNinePatchChunk(chunk)) {
            int w = bmp.getWidth(), h = bmp.getHeight();
            ByteBuffer bb = ByteBuffer.allocate(84).order(ByteOrder.nativeOrder());
            bb.put((byte) 1).put((byte) 2).put((byte) 2).put((byte) 9);
            bb.putInt(0).putInt(0);                                 // offsets de los divs
            bb.putInt(0).putInt(0).putInt(0).putInt(0);             // padding
            bb.putInt(0);                                           // offset de los colores
            bb.putInt(w / 3).putInt(2 * w / 3);
            bb.putInt(h / 3).putInt(2 * h / 3);
            for (int i = 0; i < 9; i++) bb.putInt(1);               // NO_COLOR
            chunk = bb.array();
        }
        return new NinePatch(bmp, chunk, null);
    }

    // d[0] = nº de comandos, d[1..2] = punto ancla, d[3..4] = moveTo; cada comando es k y k puntos.
    public Path CargaPath(float[] d) {
        Path path = new Path();
        path.moveTo(d[3], d[4]);
        int i = 5;
        for (int c = 0; c < (int) d[0]; c++) {
            int k = (int) d[i];
            if (k == 1) path.lineTo(d[i + 1], d[i + 2]);
            else if (k == 2) path.quadTo(d[i + 1], d[i + 2], d[i + 3], d[i + 4]);
            else if (k == 3) path.cubicTo(d[i + 1], d[i + 2], d[i + 3], d[i + 4], d[i + 5], d[i + 6]);
            i += 1 + 2 * k;
        }
        path.close();
        Matrix m = new Matrix();
        m.setTranslate(d[1] - d[3], d[2] - d[4]);
        m.postScale(scaleWidth, scaleHeight);
        path.transform(m);
        return path;
    }

    // Tres ondas abiertas dentro de w x h que empalman con la celda vecina.
    public Path DibujaPathMagnet(int w, int h) {
        Path path = new Path();
        for (int j = 1; j <= 3; j++) {
            float y = h * j / 4f;
            path.moveTo(0, y);
            path.cubicTo(w / 3f, y - h / 8f, 2 * w / 3f, y + h / 8f, w, y);
        }
        return path;
    }
}
