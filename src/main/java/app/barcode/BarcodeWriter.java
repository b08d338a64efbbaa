package app.barcode;

import com.google.zxing.common.BitMatrix;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.Writer;
import com.google.zxing.WriterException;

import java.util.Map;

public abstract class BarcodeWriter implements Writer {

    /**
     * Записывает в target чередующиеся полосы заданной ширины.
     * @param target       Массив, в который будет записан код
     * @param offset       Начальная позиция записи в массиве target
     * @param widths       Ширина каждой полосы
     * @param initialPixel Значение первой полосы
     * @return             Суммарная ширина записанных полос
     */
    protected static int fillRuns(boolean[] target, int offset, int[] widths, boolean initialPixel) {
        // Example: widths {2, 1, 3} with initialPixel true write T T F T T T from offset and
        // return 6. target must have room for offset plus the sum of widths.
        int ret = 0;
        boolean pixel = initialPixel;
        for (int width : widths) {
            for (int k = 0; k < width; k++) {
                target[offset++] = pixel;
            }
            ret += width;
            pixel = !pixel;
        }
        return ret;
    }

    /**
     * Возвращает только матрицу
     */
    private static BitMatrix renderMatrix(boolean[] bits, int width, int height, int quietZone) {
        int inputWidth = bits.length;
        // Width never drops below the bits plus quietZone, and height never below 1, so a size of
        // 0 asks for the smallest drawable matrix.
        int outputWidth = Math.max(width, inputWidth + quietZone);
        int outputHeight = Math.max(1, height);

        // 离多少像素一个
        final int multiple = (outputWidth) / (inputWidth + quietZone);

        // 剩余多少像素
        final int leftPadding = (outputWidth - (inputWidth * multiple)) / 2;

        // Example: 95 bits, quietZone 10 and width 300 give multiple 300 / 105 = 2 and leftPadding
        // (300 - 190) / 2 = 55. The code is centred, and pixels lost to the integer division fall
        // into the margins.
        BitMatrix output = new BitMatrix(outputWidth, outputHeight);

        for (int inputX = 0, outputX = leftPadding; inputX < inputWidth;
             inputX++, outputX += multiple) {

            if (bits[inputX]) {
                output.setRegion(outputX, 0, multiple, outputHeight);
            }
        }
        return output;
    }

    /**
     * @param contents Содержимое для кодирования
     * @return         Логические значения, которые непосредственно кодируют данные
     **/
    public abstract boolean[] toBits(String contents);

    @Override
    public BitMatrix encode(String contents, BarcodeFormat format, int width, int height,
                               Map<EncodeHintType,?> hints) throws WriterException {

        // Contents are checked before toBits, so a subclass never receives an empty string.
        if (contents.isEmpty()) {
            throw new IllegalArgumentException("Found empty contents");
        }

        if (width < 0 || height < 0) {
            throw new IllegalArgumentException("Negative size is not allowed. Input: "
                    + width + 'x' + height);
        }

        int sidesMargin = getDefaultMargin();
        // The MARGIN hint is read through toString, so an Integer or a numeric String both work.
        // Any other text throws NumberFormatException.
        if (hints != null && hints.containsKey(EncodeHintType.MARGIN)) {
            sidesMargin = Integer.parseInt(hints.get(EncodeHintType.MARGIN).toString());
        }

        boolean[] code = toBits((contents)); // 调用子类函数把内容转为图片bit编码
        return renderMatrix(code, width, height, sidesMargin);
    }

    /**
     * Возвращает значение поля по умолчанию
     **/
    public int getDefaultMargin() {
        return 10;
    }

}
