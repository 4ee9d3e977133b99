package app.decode;

import model.NotchFilter;

/**
 * Получает результаты разбора фреймов {@link FrameDecoder}.
 */
public interface DecodeListener {
    /** Итоговое значение из фреймов 0xFA / 0xFB после обработки. */
    void onValue(int value);

    /** Значение из фрейма с id 0xBF. */
    void onCount(int value);

    /** Сброс состояния (фрейм 0xB5). */
    void onReset();

    /** Значение 0..3 из фрейма 0xCF. */
    void onIndex(int index);

    /** Значение 0..15 из фрейма 0xEF. */
    void onMode(int value);

    /** Значение из фрейма 0xBA. */
    void onLevel(int value);

    /** Значение из фрейма 0xDF. */
    void onStatus(int value);

    /** Тип фильтра из фрейма 0xFF (индекс 0..2). */
    void onType(NotchFilter notchFilter);
}
