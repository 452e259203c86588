/*
 * Thirteen player controls carried over a binder. Each call travels as a Parcel holding the
 * interface token and at most one argument, a String for Play or an int for SeekTo. The reply
 * holds a no-exception marker and, for the four query methods, one int, with booleans as 1 or 0.
 * Proxy and Stub.onTransact both follow this layout, so a change on one side needs the same change
 * on the other.
 */
package com.JaltaVik.cloudradioPro;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The local player service's binder interface, in the form the AIDL tool gives: Stub is what
 * LocalPlayerService returns from onBind, Stub.asInterface what a client calls on the IBinder it
 * gets (the Stub itself in the same process, a Proxy over transact() in another).
 */
public interface ILocalPlayerService extends IInterface {

    void Play(String path) throws RemoteException;

    void PlaySameFile() throws RemoteException;

    void PlayAll() throws RemoteException;

    void PlayNext() throws RemoteException;

    void Resume() throws RemoteException;

    void Pause() throws RemoteException;

    void Stop() throws RemoteException;

    void Release() throws RemoteException;

    void SeekTo(int milliseconds) throws RemoteException;

    int GetCurrentPosition() throws RemoteException;

    int GetDuration() throws RemoteException;

    boolean isPlaying() throws RemoteException;

    boolean hasStopped() throws RemoteException;

    /**
     * Base for the service side: subclasses implement the thirteen methods and onTransact
     * dispatches incoming codes to them.
     */
    abstract class Stub extends Binder implements ILocalPlayerService {
        /**
         * Written as the interface token by callers, checked by enforceInterface and used as the
         * key asInterface looks up; both sides need the same string.
         */
        private static final String DESCRIPTOR = "com.JaltaVik.cloudradioPro.ILocalPlayerService";

        /**
         * FIRST_CALL_TRANSACTION is 1, so the codes run 1 to 13; onTransact's range check relies
         * on Play being the lowest and hasStopped the highest.
         */
        static final int TRANSACTION_Play = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_PlaySameFile = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_PlayAll = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_PlayNext = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_Resume = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_Pause = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_Stop = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_Release = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_SeekTo = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_GetCurrentPosition = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_GetDuration = IBinder.FIRST_CALL_TRANSACTION + 10;
        static final int TRANSACTION_isPlaying = IBinder.FIRST_CALL_TRANSACTION + 11;
        static final int TRANSACTION_hasStopped = IBinder.FIRST_CALL_TRANSACTION + 12;

        /**
         * attachInterface lets queryLocalInterface on this binder return the Stub itself, which is
         * how asInterface skips the Proxy in the same process.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null; a binder with no local interface for DESCRIPTOR is wrapped in
         * a new Proxy.
         */
        public static ILocalPlayerService asInterface(IBinder obj) {
            if (obj == null)
                return null;
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof ILocalPlayerService)
                return (ILocalPlayerService) local;
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Codes outside 1 to 13 go to Binder's default handling.
            if (code < TRANSACTION_Play || code > TRANSACTION_hasStopped)
                return super.onTransact(code, data, reply, flags);
            // Throws SecurityException when the caller's token is not DESCRIPTOR, before any
            // argument is read.
            data.enforceInterface(DESCRIPTOR);
            switch (code) {
                case TRANSACTION_Play: Play(data.readString()); break;
                case TRANSACTION_PlaySameFile: PlaySameFile(); break;
                case TRANSACTION_PlayAll: PlayAll(); break;
                case TRANSACTION_PlayNext: PlayNext(); break;
                case TRANSACTION_Resume: Resume(); break;
                case TRANSACTION_Pause: Pause(); break;
                case TRANSACTION_Stop: Stop(); break;
                case TRANSACTION_Release: Release(); break;
                case TRANSACTION_SeekTo: SeekTo(data.readInt()); break;
                // Only the four query codes reach here, since the range check and the cases above
                // cover the rest.
                default:
                    // The marker comes before the value because Proxy calls readException before
                    // readInt.
                    reply.writeNoException();
                    switch (code) {
                        case TRANSACTION_GetCurrentPosition: reply.writeInt(GetCurrentPosition()); break;
                        case TRANSACTION_GetDuration: reply.writeInt(GetDuration()); break;
                        case TRANSACTION_isPlaying: reply.writeInt(isPlaying() ? 1 : 0); break;
                        // After the range check, the only code left is hasStopped.
                        default: reply.writeInt(hasStopped() ? 1 : 0); break;
                    }
                    return true;
            }
            // Every void call replies with just the no-exception marker, which Proxy's
            // readException consumes.
            reply.writeNoException();
            return true;
        }

        /**
         * Client side for a binder in another process: each method is one synchronous call through
         * call().
         */
        private static class Proxy implements ILocalPlayerService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            /** Sends one call with an optional String or int argument and returns the reply's int, if any. */
            private int call(int code, String text, Integer number, boolean hasResult) throws RemoteException {
                // Parcels come from a pool and go back in the finally, even when transact or
                // readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Only Play carries a string, and only SeekTo passes a number; other codes
                    // send the token alone.
                    if (code == TRANSACTION_Play)
                        data.writeString(text);
                    if (number != null)
                        data.writeInt(number);
                    // Flags 0 makes a two-way call that blocks until the service has written the
                    // reply.
                    remote.transact(code, data, reply, 0);
                    // Throws here if the reply carries an exception header instead of the
                    // no-exception marker.
                    reply.readException();
                    return hasResult ? reply.readInt() : 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override public void Play(String path) throws RemoteException { call(TRANSACTION_Play, path, null, false); }
            @Override public void PlaySameFile() throws RemoteException { call(TRANSACTION_PlaySameFile, null, null, false); }
            @Override public void PlayAll() throws RemoteException { call(TRANSACTION_PlayAll, null, null, false); }
            @Override public void PlayNext() throws RemoteException { call(TRANSACTION_PlayNext, null, null, false); }
            @Override public void Resume() throws RemoteException { call(TRANSACTION_Resume, null, null, false); }
            @Override public void Pause() throws RemoteException { call(TRANSACTION_Pause, null, null, false); }
            @Override public void Stop() throws RemoteException { call(TRANSACTION_Stop, null, null, false); }
            @Override public void Release() throws RemoteException { call(TRANSACTION_Release, null, null, false); }
            @Override public void SeekTo(int milliseconds) throws RemoteException { call(TRANSACTION_SeekTo, null, milliseconds, false); }
            @Override public int GetCurrentPosition() throws RemoteException { return call(TRANSACTION_GetCurrentPosition, null, null, true); }
            @Override public int GetDuration() throws RemoteException { return call(TRANSACTION_GetDuration, null, null, true); }
            /**
             * Booleans arrive as ints: when isPlaying is true in the service, the reply holds 1,
             * and 1 != 0 gives true here.
             */
            @Override public boolean isPlaying() throws RemoteException { return call(TRANSACTION_isPlaying, null, null, true) != 0; }
            @Override public boolean hasStopped() throws RemoteException { return call(TRANSACTION_hasStopped, null, null, true) != 0; }
        }
    }
}
