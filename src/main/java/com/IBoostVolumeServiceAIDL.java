/*
 * Defines the twelve boost calls of the boost service over Binder and the two sides that carry
 * them. A client gets an implementation from asInterface: in the same process it receives the
 * service object itself, otherwise a proxy. The proxy writes the interface token and the arguments
 * and sends a synchronous transaction with the method's code. onTransact checks the token, reads
 * the arguments in the same order, calls the matching method and writes an empty success reply. No
 * call returns a value, so each reply carries only the exception status.
 */
package com;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder contract for the boost service. Stub and proxy must agree on each method's transaction
 * code (1 to 12) and on the order of arguments in the parcel.
 */
public interface IBoostVolumeServiceAIDL extends IInterface {
	/**
	 * Transaction 7, with the loudspeaker flag sent as 1 or 0 and then the volume.
	 */
	void applyBoost(boolean loudspeaker, int volume) throws RemoteException;
	/**
	 * Transaction 12, with no arguments.
	 */
	void releaseBoost() throws RemoteException;
	/**
	 * Transaction 6, with no arguments.
	 */
	void resetBoost() throws RemoteException;
	/**
	 * Transaction 3, with no arguments.
	 */
	void restoreVolume() throws RemoteException;
	/**
	 * Transaction 11, with no arguments.
	 */
	void saveBoostState() throws RemoteException;
	/**
	 * Transaction 9, with the flag sent as 1 or 0.
	 */
	void setBoostEnabled(boolean enabled) throws RemoteException;
	/**
	 * Transaction 4, with one int.
	 */
	void setBoostLevel(int level) throws RemoteException;
	/**
	 * Transaction 10, with the flag sent as 1 or 0.
	 */
	void setLoudspeakerEnabled(boolean enabled) throws RemoteException;
	/**
	 * Transaction 5, with one int.
	 */
	void setVolumeLevel(int level) throws RemoteException;
	/**
	 * Transaction 1. Declaration order does not follow code order, so a code must be looked up
	 * here, not counted from the list.
	 */
	void startBoost() throws RemoteException;
	/**
	 * Transaction 2, with no arguments.
	 */
	void stopBoost() throws RemoteException;
	/**
	 * Transaction 8, with no arguments.
	 */
	void toggleBoost() throws RemoteException;

	/**
	 * Server side: subclasses implement the boost methods, and onTransact turns incoming parcels
	 * into calls on them.
	 */
	abstract class BoostVolumeServiceStub extends Binder implements IBoostVolumeServiceAIDL {

		public BoostVolumeServiceStub() {
			// Registers the descriptor so queryLocalInterface in asInterface can find this object
			// when the caller is in the same process.
			attachInterface(this, "com.raldeza.booster.volume.loudspeaker.IBoostVolumeServiceAIDL");
		}

		/**
		 * Returns null for a null binder, the local object itself when it lives in this process,
		 * and otherwise a proxy that marshals each call.
		 */
		public static IBoostVolumeServiceAIDL asInterface(IBinder iBinder) {
			if(iBinder == null) {
				return null;
			}
			IInterface iInterface = iBinder.queryLocalInterface("com.raldeza.booster.volume.loudspeaker.IBoostVolumeServiceAIDL");
			// The instanceof check already rules out null. A match means the stub lives in this
			// process, so calls skip marshalling.
			if(iInterface != null && iInterface instanceof IBoostVolumeServiceAIDL) {
				return (IBoostVolumeServiceAIDL)iInterface;
			}
			// A binder from another process is wrapped, and each call becomes a transaction on it.
			return new BoostVolumeServiceProxy(iBinder);
		}

		public IBinder asBinder() {
			return this;
		}

		public boolean onTransact(int code, Parcel parcel, Parcel reply, int flags) throws RemoteException {
			switch(code) {
				// Java matches the case labels before the default wherever it stands, so listing
				// the default first changes nothing. Codes this stub does not know go to Binder's
				// own handling.
				default: {
					return super.onTransact(code, parcel, reply, flags);
				}
				// Answers the interface-descriptor query by writing the descriptor string back,
				// with no token check.
				case IBinder.INTERFACE_TRANSACTION: {
					reply.writeString("com.raldeza.booster.volume.loudspeaker.IBoostVolumeServiceAIDL");
					return true;
				}
				case 1: {
					// enforceInterface rejects a parcel whose interface token differs from this
					// descriptor, so every proxy must write the same string first.
					parcel.enforceInterface("com.raldeza.booster.volume.loudspeaker.IBoostVolumeServiceAIDL");
					this.startBoost();
					// Writing no exception lets the proxy's readException return normally.
					reply.writeNoException();
					return true;
				}
				case 2: {
					parcel.enforceInterface("com.raldeza.booster.volume.loudspeaker.IBoostVolumeServiceAIDL");
					this.stopBoost();
					reply.writeNoException();
					return true;
				}
				case 3: {
					parcel.enforceInterface("com.raldeza.booster.volume.loudspeaker.IBoostVolumeServiceAIDL");
					this.restoreVolume();
					reply.writeNoException();
					return true;
				}
				case 4: {
					parcel.enforceInterface("com.raldeza.booster.volume.loudspeaker.IBoostVolumeServiceAIDL");
					// The level is passed on as read; no range check is made here.
					this.setBoostLevel(parcel.readInt());
					reply.writeNoException();
					return true;
				}
				case 5: {
					parcel.enforceInterface("com.raldeza.booster.volume.loudspeaker.IBoostVolumeServiceAIDL");
					this.setVolumeLevel(parcel.readInt());
					reply.writeNoException();
					return true;
				}
				case 6: {
					parcel.enforceInterface("com.raldeza.booster.volume.loudspeaker.IBoostVolumeServiceAIDL");
					this.resetBoost();
					reply.writeNoException();
					return true;
				}
				case 7: {
					parcel.enforceInterface("com.raldeza.booster.volume.loudspeaker.IBoostVolumeServiceAIDL");
					// Booleans travel as ints, and any nonzero value reads as true. The
					// loudspeaker flag is read before the volume, matching the proxy's write
					// order.
					boolean loudspeaker = false;
					if(parcel.readInt() != 0) {
						loudspeaker = true;
					}
					// This second readInt is the volume, the argument the proxy writes after the
					// flag.
					this.applyBoost(loudspeaker, parcel.readInt());
					reply.writeNoException();
					return true;
				}
				case 8: {
					parcel.enforceInterface("com.raldeza.booster.volume.loudspeaker.IBoostVolumeServiceAIDL");
					this.toggleBoost();
					reply.writeNoException();
					return true;
				}
				case 9: {
					parcel.enforceInterface("com.raldeza.booster.volume.loudspeaker.IBoostVolumeServiceAIDL");
					boolean enabled = false;
					if(parcel.readInt() != 0) {
						enabled = true;
					}
					this.setBoostEnabled(enabled);
					reply.writeNoException();
					return true;
				}
				case 10: {
					parcel.enforceInterface("com.raldeza.booster.volume.loudspeaker.IBoostVolumeServiceAIDL");
					boolean enabled = false;
					if(parcel.readInt() != 0) {
						enabled = true;
					}
					this.setLoudspeakerEnabled(enabled);
					reply.writeNoException();
					return true;
				}
				case 11: {
					parcel.enforceInterface("com.raldeza.booster.volume.loudspeaker.IBoostVolumeServiceAIDL");
					this.saveBoostState();
					reply.writeNoException();
					return true;
				}
				case 12: {
					parcel.enforceInterface("com.raldeza.booster.volume.loudspeaker.IBoostVolumeServiceAIDL");
					this.releaseBoost();
					reply.writeNoException();
					return true;
				}
			}
		}

		/**
		 * Client side: each call writes the token and then its arguments, blocks on transact, and
		 * rethrows any exception the remote side reported.
		 */
		static final class BoostVolumeServiceProxy implements IBoostVolumeServiceAIDL {
			/**
			 * The binder of the remote stub; every call is sent through it.
			 */
			private IBinder remote;

			BoostVolumeServiceProxy(IBinder remote) {
				this.remote = remote;
			}

			public final void applyBoost(boolean loudspeaker, int volume) throws RemoteException {
				// Both parcels are pooled. The finally block returns them even when transact or
				// readException throws.
				Parcel parcel = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					parcel.writeInterfaceToken("com.raldeza.booster.volume.loudspeaker.IBoostVolumeServiceAIDL");
					parcel.writeInt(loudspeaker ? 1 : 0);
					parcel.writeInt(volume);
					// Flag 0 makes the call synchronous, so reply is filled before readException
					// runs.
					this.remote.transact(7, parcel, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					parcel.recycle();
				}
			}

			public final IBinder asBinder() {
				// Returns the wrapped remote binder, not the proxy, so passing it on hands out the
				// underlying connection.
				return this.remote;
			}

			public final void releaseBoost() throws RemoteException {
				Parcel parcel = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					parcel.writeInterfaceToken("com.raldeza.booster.volume.loudspeaker.IBoostVolumeServiceAIDL");
					// Code 12 must stay equal to the releaseBoost case in onTransact.
					this.remote.transact(12, parcel, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					parcel.recycle();
				}
			}

			public final void resetBoost() throws RemoteException {
				Parcel parcel = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					parcel.writeInterfaceToken("com.raldeza.booster.volume.loudspeaker.IBoostVolumeServiceAIDL");
					// Code 6 pairs with the resetBoost case.
					this.remote.transact(6, parcel, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					parcel.recycle();
				}
			}

			public final void restoreVolume() throws RemoteException {
				Parcel parcel = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					parcel.writeInterfaceToken("com.raldeza.booster.volume.loudspeaker.IBoostVolumeServiceAIDL");
					// Code 3 pairs with the restoreVolume case.
					this.remote.transact(3, parcel, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					parcel.recycle();
				}
			}

			public final void saveBoostState() throws RemoteException {
				Parcel parcel = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					parcel.writeInterfaceToken("com.raldeza.booster.volume.loudspeaker.IBoostVolumeServiceAIDL");
					// Code 11 pairs with the saveBoostState case.
					this.remote.transact(11, parcel, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					parcel.recycle();
				}
			}

			public final void setBoostEnabled(boolean enabled) throws RemoteException {
				Parcel parcel = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					parcel.writeInterfaceToken("com.raldeza.booster.volume.loudspeaker.IBoostVolumeServiceAIDL");
					// Written as 1 or 0; the stub treats any nonzero int as true.
					parcel.writeInt(enabled ? 1 : 0);
					// Code 9 pairs with the setBoostEnabled case.
					this.remote.transact(9, parcel, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					parcel.recycle();
				}
			}

			public final void setBoostLevel(int level) throws RemoteException {
				Parcel parcel = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					parcel.writeInterfaceToken("com.raldeza.booster.volume.loudspeaker.IBoostVolumeServiceAIDL");
					parcel.writeInt(level);
					// Code 4 pairs with the setBoostLevel case.
					this.remote.transact(4, parcel, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					parcel.recycle();
				}
			}

			public final void setLoudspeakerEnabled(boolean enabled) throws RemoteException {
				Parcel parcel = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					parcel.writeInterfaceToken("com.raldeza.booster.volume.loudspeaker.IBoostVolumeServiceAIDL");
					parcel.writeInt(enabled ? 1 : 0);
					// Code 10 pairs with the setLoudspeakerEnabled case.
					this.remote.transact(10, parcel, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					parcel.recycle();
				}
			}

			public final void setVolumeLevel(int level) throws RemoteException {
				Parcel parcel = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					parcel.writeInterfaceToken("com.raldeza.booster.volume.loudspeaker.IBoostVolumeServiceAIDL");
					parcel.writeInt(level);
					// Code 5 pairs with the setVolumeLevel case.
					this.remote.transact(5, parcel, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					parcel.recycle();
				}
			}

			public final void startBoost() throws RemoteException {
				Parcel parcel = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					parcel.writeInterfaceToken("com.raldeza.booster.volume.loudspeaker.IBoostVolumeServiceAIDL");
					// Code 1 pairs with the startBoost case.
					this.remote.transact(1, parcel, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					parcel.recycle();
				}
			}

			public final void stopBoost() throws RemoteException {
				Parcel parcel = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					parcel.writeInterfaceToken("com.raldeza.booster.volume.loudspeaker.IBoostVolumeServiceAIDL");
					// Code 2 pairs with the stopBoost case.
					this.remote.transact(2, parcel, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					parcel.recycle();
				}
			}

			public final void toggleBoost() throws RemoteException {
				Parcel parcel = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					parcel.writeInterfaceToken("com.raldeza.booster.volume.loudspeaker.IBoostVolumeServiceAIDL");
					// Code 8 pairs with the toggleBoost case.
					this.remote.transact(8, parcel, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					parcel.recycle();
				}
			}
		}
	}
}
