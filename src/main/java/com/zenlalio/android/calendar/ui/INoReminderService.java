/*
 * Declares a Binder interface with three calls for a no-reminder setting: set a boolean, get it,
 * and set a begin and end string. Stub receives transactions and dispatches them to its abstract
 * methods. Proxy, which asInterface returns for a binder in another process, packs the arguments
 * into a Parcel and sends them. Both sides must agree on the transaction codes and on the order
 * and types of the values written and read.
 */
package com.zenlalio.android.calendar.ui;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * INoReminderService
 * 
 * 
 */
public interface INoReminderService extends IInterface {
	
	public abstract static class Stub extends Binder implements INoReminderService {
		private static final String DESCRIPTOR = "com.zenlalio.android.calendar.ui.INoReminderService";

		/**
		 * Codes are offsets from FIRST_CALL_TRANSACTION: get is +0, set value is +1 and set time
		 * is +2. Changing one changes the wire protocol for both ends.
		 */
		static final int TRANSACTION_setNoReminderValue = IBinder.FIRST_CALL_TRANSACTION + 1;
		static final int TRANSACTION_getNoReminderValue = IBinder.FIRST_CALL_TRANSACTION;
		static final int TRANSACTION_setNoReminderTime = IBinder.FIRST_CALL_TRANSACTION + 2;

		public static INoReminderService asInterface(IBinder local) {
			if ((local == null)) {
				return null;
			}
			// A binder in the same process returns the Stub itself, so calls run directly without
			// parcels.
			IInterface iface = local.queryLocalInterface(DESCRIPTOR);
			if ((iface != null) && (iface instanceof INoReminderService)) {
				return ((INoReminderService) iface);
			}
			return new Proxy(local);
		}

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		/**
		 * Each case first checks the interface token that Proxy writes, then reads arguments in
		 * the order Proxy wrote them. Booleans travel as ints, with 1 for true, and any nonzero
		 * int reads as true. Unknown codes fall through to the default Binder handling.
		 */
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
				case INTERFACE_TRANSACTION: {
					reply.writeString(DESCRIPTOR);
					return true;
				}
				case TRANSACTION_setNoReminderValue : {
					data.enforceInterface(DESCRIPTOR);
					setNoReminderValue(data.readInt() != 0);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_getNoReminderValue : {
					data.enforceInterface(DESCRIPTOR);
					boolean result = getNoReminderValue();
					reply.writeNoException();
					reply.writeInt(result ? 1 : 0);
					return true;
				}
				case TRANSACTION_setNoReminderTime : {
					data.enforceInterface(DESCRIPTOR);
					// Begin is read before end, matching the write order in
					// Proxy.setNoReminderTime.
					String noReminderBegin = data.readString();
					String noReminderEnd = data.readString();
					setNoReminderTime(noReminderBegin, noReminderEnd);
					reply.writeNoException();
					return true;
				}
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements INoReminderService {
			private IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			public String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}

			@Override
			public void setNoReminderValue(boolean flag) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(flag ? 1 : 0);
					mRemote.transact(Stub.TRANSACTION_setNoReminderValue, data, reply, 0);
					// Rethrows any exception the remote side recorded in the reply; the finally
					// block recycles both parcels on every path.
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public boolean getNoReminderValue() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_getNoReminderValue, data, reply, 0);
					reply.readException();
					boolean result = reply.readInt() != 0;
					return result;
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
			
			@Override
			public void setNoReminderTime(String noReminderBegin,String noReminderEnd) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeString(noReminderBegin);
					data.writeString(noReminderEnd);
					mRemote.transact(Stub.TRANSACTION_setNoReminderTime, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

		}

	}

	public void setNoReminderValue(boolean value) throws RemoteException;

	public boolean getNoReminderValue() throws RemoteException;

	public void setNoReminderTime(String begin,String end) throws RemoteException;
}
