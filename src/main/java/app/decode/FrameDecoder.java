/*
 * Raw byte chunks passed to push travel through a subject and are split into frames by
 * FrameAssembler on the io scheduler. Each frame is then decoded on the Android main thread and
 * dispatched to the listener according to its first byte. Value frames wait out a warm-up count,
 * then pass through optional differencing and smoothing kept in ValueHistory. A reset frame clears
 * that history and restarts the warm-up. The constructor subscribes immediately, and flush
 * disposes the subscription.
 */
package app.decode;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import kotlin.Unit;

import kotlin.collections.ArrayDeque;

import java.util.List;

import model.MeasurementSettings;
import processing.ValueHistory;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import app.protocol.FrameAssembler;
import model.NotchFilter;

/**
 * Принимает сырые байтовые массивы в {@link #input}, через RxJava
 * передаёт их в {@link #decoder}, а собранные кадры декодирует здесь
 * и отправляет в {@link DecodeListener}.
 */
public final class FrameDecoder {

    /** Слушатель семантических событий. */
    private final DecodeListener listener;

    /** Поток входящих сырых байтов. */
    private final PublishSubject<byte[]> input = PublishSubject.create();

    /** Собирает из сырых байтов отдельные фреймы. */
    private final FrameAssembler decoder = new FrameAssembler();

    /** Активные подписки. */
    private CompositeDisposable subscriptions = new CompositeDisposable();

    /** Готовность: становится true после {@link #threshold} фреймов значения. */
    private boolean ready;
    /**
     * Counts value frames seen while not ready. It goes back to zero when the threshold is reached
     * or when a reset frame arrives.
     */
    private int headerCount;
    /**
     * With 2, the first two value frames after construction or after a 0xB5 frame are swallowed,
     * and the third is the first one emitted.
     */
    private final int threshold = 2;

    /** Параметры обработки значений, задаются через {@link #setProperties}. */
    private MeasurementSettings properties = new MeasurementSettings();
    /** History starts with the properties present at construction; setProperties hands on new ones. */
    private final ValueHistory history = new ValueHistory(properties);

    public FrameDecoder(DecodeListener listener) {
        this.listener = listener;
        subscribe();
    }

    /** Применяет функцию к элементу потока и возвращает её результат. */
    private static ObservableSource unwrapResult(Function1 fn, Object value) {
        return (ObservableSource)fn.invoke(value);
    }

    /** Передаёт элемент потока функции-обработчику. */
    private static void consumeResult(Function1 fn, Object value) {
        fn.invoke(value);
    }

    /** Разбираем фрейм: первый байт — id, второй — значение. */
    private void decode(byte[] input) {
        // Java bytes are signed, so the ids are compared as negative numbers: 0xFA is -6, 0xFB is
        // -5 and 0xFF is -1. Every id except 0xB5 also reads input[1], so those frames must hold
        // at least two bytes.
        int id = input[0];
        int value = 0;

        // 0xFA — значение 0..255, 0xFB — значение 256..511
        if (id == -6 || id == -5) {
            if (!ready) {
                // Warm-up frames only increment the counter, and their payload is never read.
                countHeader();
                return;
            }
            byte[] arr = input;
            value = arr[1];
            int valByte = value & 0xff;
            // Example: id 0xFB with payload 0x10 gives 256 + 16 = 272, while the same payload
            // under 0xFA gives 16.
            int shift = (id == -6) ? 0 : 256;
            emitValue(shift + valByte);
            return;
        }

        // 0xEF
        if (id == -17) {
            value = input[1];
            value &= 0xff;
            // After masking, the value is always 0..255, so only the upper bound filters here.
            // Payloads 16..255 are dropped without any callback.
            if (value >= 0 && value < 16) listener.onMode(value);
            return;
        }

        // 0xBA
        if (id == -70) {
            value = input[1] & 0xff;
            listener.onLevel(value);
            return;
        }

        // 0xDF
        if (id == -33) {
            value = input[1] & 0xff;
            listener.onStatus(value);
            return;
        }

        // 0xBF
        if (id == -65) {
            value = input[1] & 0xff;
            listener.onCount(value);
            return;
        }

        // 0xCF
        if (id == -49) {
            value = input[1] & 0xff;
            // As with the mode frame, only the upper bound matters after masking, so payloads
            // 4..255 are dropped.
            if (value >= 0 && value < 4) listener.onIndex(value);
            return;
        }

        // 0xFF
        if (id == -1) {
            value = input[1] & 0xff;
            if (value >= 0 && value < 3) {
                // The payload indexes enum constants in declaration order. Payloads of 3 and above
                // are skipped, so values() is never indexed past its third constant.
                NotchFilter filter = NotchFilter.values()[value];
                listener.onType(filter);
            }
            return;
        }

        // 0xB5
        if (id == -75) {
            // Clears the stored last value and queued values, and sets ready back to false. The
            // next two value frames are then counted again before anything is emitted.
            history.setLastValue(null);
            history.getValues().clear();
            ready = false;
            headerCount = 0;
            listener.onReset();
            return;
        }

        // неизвестный id — игнорируем
    }

    /**
     * When differencing is on, history.transform replaces the value. Last and previous are then
     * updated with the untransformed raw input, so the history tracks device values rather than
     * differenced ones.
     */
    private void emitValue(int raw) {
        int value = raw;
        if (properties.isDiffEnabled()) {
            value = history.transform(value);
        }
        history.setPreviousValue(history.getLastValue());
        history.setLastValue(raw);

        if (properties.isLowPassEnabled()) {
            Integer result = history.smooth(value);
            // smooth can return null, and in that case this frame produces no onValue call.
            if (result != null) {
                listener.onValue(result);
            }
        } else {
            listener.onValue(value);
        }
    }

    private void countHeader() {
        headerCount++;
        if (headerCount == threshold) {
            headerCount = 0;
            ready = true;
        }
    }

    /** Освобождает подписки. */
    public void flush() {
        subscriptions.dispose();
    }

    /** Подключает обработку входящих байтов. */
    public final void subscribe() {
        // Splitting runs on io threads, and results are observed on the main thread. As a result,
        // decode and every change to ready, headerCount and history happen on the main thread.
        Observable<byte[]> observable = input.toSerialized().hide().subscribeOn(Schedulers.io()).observeOn(Schedulers.io());
        final class DecodeMapper extends Lambda<ObservableSource<? extends List<byte[]>>>
                implements Function1<byte[], ObservableSource<? extends List<byte[]>>> {
            DecodeMapper() { super(1); }

            @Override
            public final ObservableSource<? extends List<byte[]>> invoke(byte[] byteArrayData) {
                // Each pushed chunk becomes one list of frames, wrapped as a single emitted item.
                return Observable.fromArray(new List[]{ decoder.splitFrames(byteArrayData) });
            }
        }
        Function1 fn = new DecodeMapper();
        Observable flatMap = observable.flatMap(item -> unwrapResult(fn, item)).observeOn(AndroidSchedulers.mainThread());
        final class FeedConsumer extends Lambda<Unit> implements Function1<List<byte[]>, Unit> {
            FeedConsumer() {
                super(1);
            }

            public final void consume(List<byte[]> output) {
                Iterable iterable = output;
                // The frames of one chunk are decoded in list order, so a reset frame affects the
                // value frames that follow it in the same chunk.
                for (Object obj : iterable) {
                    byte[] messageBytes = (byte[]) obj;
                    decode(messageBytes);
                }
            }

            @Override
            public Unit invoke(List<byte[]> value) {
                consume(value);
                return Unit.INSTANCE;
            }
        }
        Function1 consumer = new FeedConsumer();
        Disposable subscription = flatMap.subscribe(item -> consumeResult(consumer, item));
        // Kept in the composite so that flush can dispose it.
        subscriptions.add(subscription);
    }

    /** Передаёт сырые байты на обработку. */
    public void push(byte[] data) {
        input.onNext(data);
    }

    /** Устанавливает параметры обработки и пересоздаёт буфер истории нужного размера. */
    public void setProperties(MeasurementSettings properties) {
        // The history receives the same settings object. Its values deque is replaced, which
        // discards buffered samples, and the new deque takes its initial capacity from
        // getFilterDelay.
        this.properties = properties;
        history.setProperties(properties);
        history.setValues(new ArrayDeque<>(this.properties.getFilterDelay()));
    }
}
