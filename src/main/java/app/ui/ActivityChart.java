/*
 * Draws a per-minute bar chart of a session from a map of minute offsets to counts, where the
 * offsets are relative to startMillis. All drawing happens in onDraw. It first draws the zero
 * axis. If there are points, it folds the minutes from the first to the last key into at most 60
 * bars, each holding the highest value in its block. It then scales the bars to the tallest one
 * and labels the peak, zero and the clock times at both ends. The paints, rectangle and formatter
 * are built once in the constructor and reused on every draw.
 */
package app.ui;

import android.view.View;

// gráfico de actividad por minuto de la sesión
// la línea fina = cero: las barras crecen de ella
public final class ActivityChart extends View {
    /**
     * Keys are minute offsets from startMillis. The constructor takes a TreeMap, so the keys
     * iterate in ascending order, and onDraw relies on that order to find the first and last
     * minute.
     */
    public final java.util.Map<Integer, Long> points;
    public final long startMillis;
    public final android.graphics.Paint barPaint;
    public final android.graphics.Paint axisPaint;
    public final android.graphics.Paint labelPaint;
    public final android.graphics.RectF barRect = new android.graphics.RectF();
    public final java.text.SimpleDateFormat timeFormat
            = new java.text.SimpleDateFormat("HH:mm", java.util.Locale.getDefault());

    public ActivityChart(android.content.Context ctx, java.util.TreeMap<Integer, Long> points, long startMillis) {
        super(ctx);
        this.points = points;
        this.startMillis = startMillis;
        barPaint = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);
        barPaint.setColor(com.callevik.app.MainActivity.colorAccent);
        axisPaint = new android.graphics.Paint();
        axisPaint.setColor(com.callevik.app.MainActivity.colorBorder);
        labelPaint = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);
        labelPaint.setColor(com.callevik.app.MainActivity.colorTextMuted);
        // Label size is 11 scaled pixels, so it follows the user's font scale. onDraw derives both
        // the left margin and the axis height from this size.
        labelPaint.setTextSize(11f * ctx.getResources().getDisplayMetrics().scaledDensity);
    }

    @Override
    public final void onDraw(android.graphics.Canvas canvas) {
        // The left margin leaves room for a five-digit peak label plus 6 px.
        float left = labelPaint.measureText("00000") + 6;
        // The axis sits one text height plus 6 px above the bottom, leaving a row for the time
        // labels.
        float axisY = getHeight() - labelPaint.getTextSize() - 6;
        // eje cero
        canvas.drawLine(left, axisY, getWidth(), axisY, axisPaint);
        // With no points, only the zero axis is drawn.
        if (points.isEmpty()) return;
        int firstMin = ((Number) kotlin.collections.CollectionsKt.first(points.keySet())).intValue();
        // último minuto con datos
        java.lang.Iterable keys = points.keySet();
        Object lastKey;
        if (keys instanceof java.util.List) {
            java.util.List list = (java.util.List) keys;
            if (list.isEmpty()) {
                throw new java.util.NoSuchElementException("List is empty.");
            }
            lastKey = list.get(kotlin.collections.CollectionsKt.getLastIndex(list));
        } else {
            java.util.Iterator iterator = keys.iterator();
            if (!iterator.hasNext()) {
                throw new java.util.NoSuchElementException("Collection is empty.");
            }
            lastKey = iterator.next();
            while (iterator.hasNext()) {
                lastKey = iterator.next();
            }
        }
        int lastMin = ((Number) lastKey).intValue();
        // The span counts both ends: first minute 10 and last minute 14 give 5 minutes. It is
        // never below 1.
        int spanMin = Math.max(1, lastMin - firstMin + 1);
        // con muchos minutos, barras demasiado finas para pintar: se agrupan en bloques
        int bucket = (spanMin + 59) / 60;
        // Ceiling division, so a final partial block still gets a bar. Its minutes past lastMin
        // are absent from the map and count as zero.
        int bars = (spanMin + bucket - 1) / bucket;
        java.util.ArrayList<Long> series = new java.util.ArrayList<>(bars);
        // Peak starts at 1, so the value/peak division below never divides by zero when every
        // value is zero.
        long peak = 1;
        for (int bar = 0; bar < bars; bar++) {
            // valor más alto del bloque; los minutos sin datos cuentan como cero
            long highest = Long.MIN_VALUE;
            for (int minute = 0; minute < bucket; minute++) {
                Long stored = points.get(firstMin + bar * bucket + minute);
                long value = stored != null ? stored : 0L;
                if (value > highest) highest = value;
            }
            series.add(highest);
            peak = Math.max(peak, highest);
        }
        // marcas de cero y máximo al lado del eje
        canvas.drawText(String.valueOf(peak), 0, labelPaint.getTextSize(), labelPaint);
        canvas.drawText("0", 0, axisY, labelPaint);
        // This top line marks the peak height, half a text size from the top, which is the same
        // limit used for scaling barH.
        canvas.drawLine(left, labelPaint.getTextSize() / 2f, getWidth(), labelPaint.getTextSize() / 2f, axisPaint);
        float gap = 2.0F;
        // Bars share the width left after the margin and the 2 px gaps between bars.
        float barW = (getWidth() - left - gap * (series.size() - 1)) / series.size();
        int i = 0;
        for (long value : series) {
            // Height is value/peak of the space between the peak line and the axis. For example,
            // value 5 with peak 10 fills half of it.
            float barH = (axisY - labelPaint.getTextSize() / 2f) * value / peak;
            // A 2 px minimum keeps zero-valued blocks visible as stubs.
            if (barH < 2.0F) barH = 2.0F;
            barRect.set(left + i * (barW + gap), axisY - barH, left + i * (barW + gap) + barW, axisY);
            canvas.drawRoundRect(barRect, 3.0F, 3.0F, barPaint);
            i++;
        }
        // horas en los extremos
        canvas.drawText(timeFormat.format(new java.util.Date(startMillis + firstMin * 60000L)), left, getHeight() - 2, labelPaint);
        // The end time is right-aligned by measuring its text width. Both times add minute offsets
        // times 60000 ms to startMillis.
        String end = timeFormat.format(new java.util.Date(startMillis + lastMin * 60000L));
        canvas.drawText(end, getWidth() - labelPaint.measureText(end), getHeight() - 2, labelPaint);
    }
}
