/*
 * One class implements many unrelated callback interfaces and forwards each call to a single
 * delegate object, which each method casts to the type it needs. The mode field is fixed at
 * construction. onStateChanged, onOpenMenu and clone switch on it where two roles share one
 * method. A caller must build the instance with a delegate whose run-time type matches the methods
 * it will call, or the first cast throws ClassCastException. The int constructor may create a
 * main-looper Handler as delegate, and setProducts replaces the delegate after checking its input.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaCodec;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.util.Log;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.behavior.SwipeDismissBehavior;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.Charset;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import livekit.org.webrtc.Logging;

public class DelegatingHandler
		implements MenuPresenterCallback, AnalyticsSubscription, CameraVideoControl, ActivityResultCallback,
		ViewActionCommand, ImpressionTimerListener, EmitterSource, VideoSessionListener,
		ViewBoundsCallback {
	/** Selects which role the delegate plays in the shared callbacks. */
	public final int mode;
	/**
	 * Shared by every method and typed only as Object. Constructors set it and setProducts
	 * reassigns it, so its run-time type decides which methods can run without a
	 * ClassCastException.
	 */
	public Object delegate;

	/**
	 * The named preferences become the delegate. The first time the marker file in the no-backup
	 * directory is missing, any preferences that already hold data are cleared. The no-backup
	 * directory is excluded from backups, so a missing marker beside non-empty preferences is
	 * logged as a restored app.
	 */
	public DelegatingHandler(Context context) {
		this.mode = 27;
		int i = 0;
		SharedPreferences sharedPreferences =
				context.getSharedPreferences("com.google.android.gms.appid", 0);
		this.delegate = sharedPreferences;
		File file =
				new File(context.getNoBackupFilesDir(), "com.google.android.gms.appid-no-backup");
		if (!file.exists()) {
			try {
				// createNewFile returns false when the file appeared in the meantime, and then
				// nothing is checked or cleared.
				if (file.createNewFile()) {
					synchronized (this) {
						// i becomes 1 for empty preferences and 0 otherwise. Only the non-empty
						// case is cleared.
						i = sharedPreferences.getAll().isEmpty() ? 1 : 0;
					}
					if (i == 0) {
						Log.i("FirebaseMessaging", "App restored, clearing state");
						synchronized (this) {
							sharedPreferences.edit().clear().commit();
						}
					}
				}
			} catch (IOException e) {
				// A failed marker creation is only logged at debug level. The file still does not
				// exist, so the same check runs again on the next construction.
				if (Log.isLoggable("FirebaseMessaging", Log.DEBUG)) {
					Log.d(
							"FirebaseMessaging", "Error creating file in no backup dir: " + e.getMessage());
				}
			}
		}
	}

	@Override
	public int computeLeftOffset(View child) {
		// Left edge minus the decoration inset and the left margin. For example, left 100, inset 8
		// and margin 4 give 88.
		RecyclerLayoutParams layoutParams = (RecyclerLayoutParams) child.getLayoutParams();
		return child.getLeft() - ((RecyclerLayoutParams) child.getLayoutParams()).decorInsets.left
				- layoutParams.leftMargin;
	}

	@Override
	public void onStateChanged(MenuBuilder menu, boolean allMenusAreClosing) {
		// In mode 1, closing a submenu closes its whole root menu without a callback of its own,
		// and the event then goes to the presenter's callback if one is set. Every other mode
		// hands the menu to the AppCompat delegate.
		switch (this.mode) {
			case 1:
				if (menu instanceof SubMenuBuilder) {
					((SubMenuBuilder) menu).parentMenu.getRootMenu().close(false);
				}
				ActionMenuPresenter presenter = (ActionMenuPresenter) this.delegate;
				MenuPresenterCallback callback = presenter.callback;
				if (callback != null) {
					callback.onStateChanged(menu, allMenusAreClosing);
				}
				break;
			default:
				((AppCompatDelegateImpl) this.delegate).checkCloseActionMenu(menu);
				break;
		}
	}

	@Override
	public void onResultReceived(Object obj) {
		ActivityResult result = (ActivityResult) obj;
		androidx.fragment.app.s fragmentManager = (androidx.fragment.app.s) this.delegate;
		// pollFirst yields null when nothing is pending, and the result is then dropped with a
		// warning. Otherwise each result consumes one polled entry.
		LaunchedFragmentInfo info = (LaunchedFragmentInfo) fragmentManager.D.pollFirst();
		if (info == null) {
			Log.w("FragmentManager", "No IntentSenders were started for " + this);
			return;
		}
		String who = info.who;
		int requestCode = info.requestCode;
		Fragment fragment = fragmentManager.c.c(who);
		// A result for a fragment that cannot be found by its who string is logged and discarded.
		if (fragment == null) {
			Log.w(
					"FragmentManager", "Intent Sender result delivered for unknown Fragment " + who);
		} else {
			fragment.onActivityResult(requestCode, result.resultCode, result.data);
		}
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		// Only mode 13 copies the wrapped value. Every other mode falls back to Object.clone.
		switch (this.mode) {
			case 13:
				return ((CloneableValue) this.delegate).clone();
			default:
				return super.clone();
		}
	}

	@Override
	public void subscribeAnalytics(EventEmitter emitter) {
		DebugLog.logd("Subscribing to analytics events.");
		AnalyticsEventsManager eventsManager = (AnalyticsEventsManager) this.delegate;
		AnalyticsConnector analyticsConnector = eventsManager.analyticsConnector;
		AnalyticsConnectorListener listener = new AnalyticsConnectorListener();
		listener.emitter = emitter;
		// The registration handle from the connector is stored on the events manager and replaces
		// any earlier one.
		eventsManager.handle = analyticsConnector.registerListener(listener);
	}

	@Override
	public void pause() {
		((livekit.org.webrtc.s) this.delegate).k.e();
	}

	@Override
	public int getItemCount() {
		return ((LayoutManagerBase) this.delegate).getPaddingLeft();
	}

	@Override
	public boolean dismissView(View view) {
		// Returns false without touching the view when the behavior refuses to dismiss it.
		SwipeDismissBehavior swipeDismissBehavior = (SwipeDismissBehavior) this.delegate;
		boolean dismissible = swipeDismissBehavior.canSwipeDismissView(view);
		if (dismissible) {
			boolean isRtl = view.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
			int swipeDirection = swipeDismissBehavior.d;
			int toLeft = 0;
			// toLeft is 1 when the behavior's d is 0 under right-to-left layout or 1 under
			// left-to-right layout. A 400-pixel-wide view then moves by -400, and otherwise by
			// +400.
			if (swipeDirection == 0 && isRtl || swipeDirection == 1 && !isRtl) {
				toLeft = 1;
			}
			WeakHashMap viewAnimators = ViewCompatHelper.viewPropertyAnimators;
			// The view is moved a full width off its place and hidden at once, with no animation,
			// before the listener hears of it.
			view.offsetLeftAndRight(toLeft != 0 ? -view.getWidth() : view.getWidth());
			view.setAlpha(0.0f);
			SwipeDismissBehavior.OnDismissListener dismissListener = swipeDismissBehavior.getListener();
			if (dismissListener != null) {
				dismissListener.onDismiss(view);
			}
		}
		return dismissible;
	}

	@Override
	public boolean onOpenMenu(MenuBuilder subMenu) {
		// In mode 1, opening the presenter's own menu is not reported. For a submenu, the item id
		// is recorded before the callback, and false comes back when there is no callback. Other
		// modes tell the window callback with the support action bar feature id and always return
		// true.
		switch (this.mode) {
			case 1:
				ActionMenuPresenter presenter = (ActionMenuPresenter) this.delegate;
				if (subMenu != presenter.menu) {
					MenuItemImpl item = ((SubMenuBuilder) subMenu).item;
					presenter.openSubMenuId = item.getItemId();
					MenuPresenterCallback presenterCallback = presenter.callback;
					if (presenterCallback != null) {
						return presenterCallback.onOpenMenu(subMenu);
					}
				}
				return false;
			default:
				Window.Callback callback = ((AppCompatDelegateImpl) this.delegate).window.getCallback();
				if (callback != null) {
					callback.onMenuOpened(AppCompatDelegate.FEATURE_SUPPORT_ACTION_BAR, subMenu);
				}
				return true;
		}
	}

	public boolean isLifecycleStarted() {
		((AppStateMonitor) this.delegate).getClass();
		return ProcessLifecycle.instance.registry.state.isAtLeast(LifecycleState.STARTED);
	}

	@Override
	public void resume() {
		((livekit.org.webrtc.s) this.delegate).k.j();
	}

	@Override
	public int getScrollRange() {
		LayoutManagerBase layoutManager = (LayoutManagerBase) this.delegate;
		// Width minus right padding. For example, 1080 - 32 = 1048.
		return layoutManager.width - layoutManager.getPaddingRight();
	}

	@Override
	public View getChildAt(int i) {
		return ((LayoutManagerBase) this.delegate).getChildAt(i);
	}

	@Override
	public int computeRightOffset(View view) {
		RecyclerLayoutParams layoutParams = (RecyclerLayoutParams) view.getLayoutParams();
		// Mirror of computeLeftOffset. Right edge 300 plus inset 8 plus margin 4 gives 312.
		return (((RecyclerLayoutParams) view.getLayoutParams()).decorInsets.right + view.getRight())
				+ layoutParams.rightMargin;
	}

	/**
	 * Walks a throwable, its causes and, recursively, each one's suppressed throwables. Each one
	 * gets a record pushed to the front of the deque, so the deque ends up in reverse visiting
	 * order. The visited set stops the walk on any repeat or cycle. Example with the counter at 0,
	 * root A and cause B: A gets parentId 0 and id 1, B gets parentId 1 and id 2, and the deque
	 * reads B, A.
	 */
	public void collectThrowableChain(Throwable throwable, AtomicInteger exceptionCounter, HashSet visited,
			ArrayDeque exceptions, String mechanismType) {
		// Read before the loop, this is the id last handed out. A suppressed chain therefore hangs
		// under the throwable whose loop recursed into it.
		int parentId = exceptionCounter.get();
		Throwable current = throwable;
		String type = mechanismType;
		while (current != null && visited.add(current)) {
			// The first throwable takes the caller's type, or "chained" when that is null. Later
			// causes always get "chained" because type is reset at the bottom of the loop.
			if (type == null) {
				type = "chained";
			}
			Mechanism mechanism = null;
			Thread thread = null;
			// A MechanismException is unwrapped, and its inner throwable, thread and mechanism are
			// used. The wrapper itself gets no record.
			if (current instanceof MechanismException) {
				MechanismException mechanismException = (MechanismException) current;
				Mechanism wrappedMechanism = mechanismException.mechanism;
				current = mechanismException.throwable;
				thread = mechanismException.thread;
				mechanism = wrappedMechanism;
			} else {
				mechanism = new Mechanism();
				thread = Thread.currentThread();
			}
			StackTraceFactory stackTraceFactory = (StackTraceFactory) this.delegate;
			String name = current.getClass().getName();
			// Only an explicit handled value of false counts as unhandled, so a null value counts
			// as handled.
			boolean unhandled = Boolean.FALSE.equals(mechanism.handled);
			ArrayList frames = stackTraceFactory.getStackFrames(current.getStackTrace(), unhandled);
			Long threadId = Long.valueOf(thread.getId());
			Package pkg = current.getClass().getPackage();
			ExceptionRecord record = new ExceptionRecord();
			String message = current.getMessage();
			if (pkg != null) {
				// For example, java.lang.IllegalStateException gives type IllegalStateException
				// and module java.lang.
				name = name.replace(pkg.getName() + ".", "");
			}
			String module = null;
			if (pkg != null) {
				module = pkg.getName();
			}
			// The stacktrace is left unset when there are no frames.
			if (frames != null && !frames.isEmpty()) {
				record.stacktrace = new StackTraceRecord(frames);
			}
			record.threadId = threadId;
			record.type = name;
			record.mechanism = mechanism;
			record.module = module;
			record.value = message;
			exceptions.addFirst(record);
			// A type already on the mechanism is kept.
			if (mechanism.type == null) {
				mechanism.type = type;
			}
			// A counter that starts at -1 leaves the first record without a parentId, and the
			// first id is then 0.
			if (exceptionCounter.get() >= 0) {
				mechanism.parentId = parentId;
			}
			int exceptionId = exceptionCounter.addAndGet(1);
			parentId = exceptionId;
			mechanism.exceptionId = exceptionId;
			Throwable[] suppressed = current.getSuppressed();
			if (suppressed != null && suppressed.length > 0) {
				for (Throwable suppressedThrowable : suppressed) {
					collectThrowableChain(suppressedThrowable, exceptionCounter, visited, exceptions, "suppressed");
				}
			}
			current = current.getCause();
			type = null;
		}
	}

	/**
	 * Runs on the camera thread and cancels the open timeout before taking stateLock. Under the
	 * lock it publishes the session, resets statistics and the first-frame flag, and wakes threads
	 * waiting on stateLock.
	 */
	public void onCameraSessionCreated(CameraSession session) {
		CameraCapturerCore capturer = (CameraCapturerCore) this.delegate;
		capturer.checkIsOnCameraThread();
		Logging.a("CameraCapturer", "Create session done. Switch state: " + capturer.switchState);
		capturer.cameraThreadHandler.removeCallbacks(capturer.openCameraTimeoutRunnable);
		synchronized (capturer.stateLock) {
			capturer.capturerObserver.onCapturerStarted(true);
			capturer.sessionOpening = false;
			capturer.currentSession = session;
			capturer.cameraStatistics = new CameraStatistics(capturer.surfaceHelper, capturer.eventsHandler);
			capturer.firstFrameObserved = false;
			capturer.stateLock.notifyAll();
			SwitchState inProgress = SwitchState.IN_PROGRESS;
			SwitchState switchState = capturer.switchState;
			// A switch in progress finishes here by reporting whether the current camera faces
			// front, and the one-shot switch handler is then cleared.
			if (switchState == inProgress) {
				capturer.switchState = SwitchState.IDLE;
				if (capturer.switchEventsHandler != null) {
					capturer.switchEventsHandler.onCameraSwitchDone(
							capturer.cameraEnumerator.isFrontFacing(capturer.cameraName));
					capturer.switchEventsHandler = null;
				}
			} else if (switchState == SwitchState.PENDING) {
				// A pending switch starts now with the saved name. The name is cleared and the
				// state set to IDLE before switchCameraInternal runs.
				String pendingCameraName = capturer.pendingCameraName;
				capturer.pendingCameraName = null;
				capturer.switchState = SwitchState.IDLE;
				capturer.switchCameraInternal(capturer.switchEventsHandler, pendingCameraName);
			}
		}
	}

	@Override
	public void onDestroy() {
		((livekit.org.webrtc.s) this.delegate).release();
	}

	@Override
	public void onFinish() {
		DismissTimerContext timerContext = (DismissTimerContext) this.delegate;
		com.google.firebase.inappmessaging.display.a display = timerContext.display;
		// AUTO dismissal is reported only when both j and k of the display are non-null. Both are
		// cleared after display.a runs, so a second finish reports nothing.
		if (display.j != null && display.k != null) {
			((DisplayCallbacksImpl) display.k).messageDismissed(DismissType.AUTO);
		}
		Activity activity = timerContext.activity;
		FiamLog.logi("Dismissing fiam");
		display.a(activity);
		display.j = null;
		display.k = null;
	}

	/**
	 * Each failure spends one open attempt and reports onCapturerStarted(false), even when a retry
	 * follows. With 3 attempts, the first two failures retry and the third is final.
	 */
	public void onCameraOpenFailed(FailureType failureType, String error) {
		CameraCapturerCore capturer = (CameraCapturerCore) this.delegate;
		capturer.checkIsOnCameraThread();
		capturer.cameraThreadHandler.removeCallbacks(capturer.openCameraTimeoutRunnable);
		synchronized (capturer.stateLock) {
			capturer.capturerObserver.onCapturerStarted(false);
			int attemptsRemaining = capturer.openAttemptsRemaining - 1;
			capturer.openAttemptsRemaining = attemptsRemaining;
			// On the final failure, waiters are woken and any switch in progress or pending is
			// failed and reset to IDLE. DISCONNECTED is reported apart from other errors.
			if (attemptsRemaining <= 0) {
				Logging.e("CameraCapturer", "Opening camera failed, passing: " + error);
				capturer.sessionOpening = false;
				capturer.stateLock.notifyAll();
				if (capturer.switchState != SwitchState.IDLE) {
					CameraSwitchHandler switchHandler = capturer.switchEventsHandler;
					if (switchHandler != null) {
						switchHandler.onCameraSwitchError(error);
						capturer.switchEventsHandler = null;
					}
					capturer.switchState = SwitchState.IDLE;
				}
				if (failureType == FailureType.DISCONNECTED) {
					capturer.eventsHandler.onCameraDisconnected();
				} else {
					capturer.eventsHandler.onCameraError(error);
				}
			} else {
				Logging.e("CameraCapturer", "Opening camera failed, retry: " + error);
				// 500 is passed to createSessionInternal for the next attempt while
				// attemptsRemaining is still above zero.
				capturer.createSessionInternal(500);
			}
		}
	}

	/**
	 * The holder is made non-recyclable before animating. An item with no earlier position, or
	 * with an unchanged one, is queued to fade in from alpha 0. Otherwise a move from the old to
	 * the new position is requested.
	 */
	public void animateAppearance(RecyclerViewHolder viewHolder, ItemHolderInfo preInfo, ItemHolderInfo postInfo) {
		RecyclerView recyclerView = (RecyclerView) this.delegate;
		viewHolder.setIsRecyclable(false);
		DefaultItemAnimator itemAnimator = (DefaultItemAnimator) recyclerView.L;
		boolean animated;
		if (preInfo != null) {
			itemAnimator.getClass();
		}
		if (preInfo == null || (preInfo.left == postInfo.left && preInfo.top == postInfo.top)) {
			itemAnimator.resetAnimation(viewHolder);
			viewHolder.itemView.setAlpha(0.0f);
			itemAnimator.pendingAdditions.add(viewHolder);
			animated = true;
		} else {
			animated = itemAnimator.animateMove(viewHolder, preInfo.left, preInfo.top, postInfo.left, postInfo.top);
		}
		if (animated) {
			// S is called only when the animator reports work to do.
			recyclerView.S();
		}
	}

	/**
	 * A removed item, or one whose position is unchanged, is queued in pendingRemovals. Otherwise
	 * the view is laid out at the target with its current size and a move is requested. With no
	 * postInfo, the view's current left and top are the target.
	 */
	public void animatePersistence(RecyclerViewHolder viewHolder, ItemHolderInfo preInfo, ItemHolderInfo postInfo) {
		RecyclerView recyclerView = (RecyclerView) this.delegate;
		recyclerView.c.m(viewHolder);
		recyclerView.f(viewHolder);
		viewHolder.setIsRecyclable(false);
		DefaultItemAnimator itemAnimator = (DefaultItemAnimator) recyclerView.L;
		itemAnimator.getClass();
		int oldLeft = preInfo.left;
		int oldTop = preInfo.top;
		View view = viewHolder.itemView;
		int left = postInfo == null ? view.getLeft() : postInfo.left;
		int top = postInfo == null ? view.getTop() : postInfo.top;
		boolean animated;
		if (viewHolder.isRemoved() || (oldLeft == left && oldTop == top)) {
			itemAnimator.resetAnimation(viewHolder);
			itemAnimator.pendingRemovals.add(viewHolder);
			animated = true;
		} else {
			view.layout(left, top, view.getWidth() + left, view.getHeight() + top);
			animated = itemAnimator.animateMove(viewHolder, oldLeft, oldTop, left, top);
		}
		if (animated) {
			recyclerView.S();
		}
	}

	public void releaseOutputBuffer(int index, boolean render) {
		((MediaCodec) this.delegate).releaseOutputBuffer(index, render);
	}

	/**
	 * Accepts a non-empty list whose products share one productType. "play_pass_subs" entries are
	 * ignored in that count, so two "subs" plus one "play_pass_subs" pass, while "subs" plus
	 * "inapp" fail.
	 */
	public void setProducts(ArrayList products) {
		int i = 0;
		if (products.isEmpty()) {
			Preconditions.throwIllegalArgument("Product list cannot be empty.");
			return;
		}
		HashSet productTypes = new HashSet();
		int size = products.size();
		int index = 0;
		while (index < size) {
			Product product = (Product) products.get(index);
			index++;
			if (!"play_pass_subs".equals(product.productType)) {
				productTypes.add(product.productType);
			}
		}
		if (productTypes.size() <= 1) {
			UnmodifiableListIterator emptyIterator = ImmutableArrayList.EMPTY_ITR;
			Object[] array = products.toArray();
			int length = array.length;
			// Each element is checked for null, and the failure message is built from its index.
			while (i < length) {
				if (array[i] != null) {
					i++;
				} else {
					Preconditions.throwNullPointer(Strings.concat("at index ", i));
					return;
				}
			}
			// The array from toArray, not the caller's list, becomes the immutable list stored as
			// the delegate.
			this.delegate = ImmutableArrayList.fromArray(length, array);
			return;
		}
		Preconditions.throwIllegalArgument("All products should be of the same product type.");
	}

	public void writeField(int fieldNumber, ByteString value) throws IOException {
		((CodedOutputWriter) this.delegate).writeBytes(fieldNumber, value);
	}

	/**
	 * Group encoding writes a start-group tag (wire type 3), then the body, then an end-group tag
	 * (wire type 4) with the same field number. The body is written through wrapper, which the
	 * writer constructor points at this handler.
	 */
	public void writeGroup(int fieldNumber, Object value, Schema schema) throws IOException {
		CodedOutputWriter writer = (CodedOutputWriter) this.delegate;
		MessageLite message = (MessageLite) value;
		writer.writeTag(fieldNumber, 3);
		schema.writeTo(message, writer.wrapper);
		writer.writeTag(fieldNumber, 4);
	}

	/**
	 * Sends a one-way binder call carrying the package name, the fixed operation name and a
	 * callback stub, and the answer arrives later through the stub. Any exception, a missing
	 * service included, logs a failure with code 28 and reports 0 to the callback at once. The
	 * same string is returned either way.
	 */
	public String requestBillingOverride(BillingOverrideListener overrideCallback) {
		BillingClientImpl billingClient = (BillingClientImpl) this.delegate;
		try {
			if (billingClient.billingOverrideService == null) {
				throw null;
			}
			BillingOverrideService billingOverrideService = billingClient.billingOverrideService;
			String packageName = billingClient.context.getPackageName();
			BillingOverrideCallbackStub callbackStub = new BillingOverrideCallbackStub(overrideCallback);
			BaseBinderProxy proxy = (BillingOverrideServiceProxy) billingOverrideService;
			Parcel data = proxy.obtainData();
			data.writeString(packageName);
			data.writeString("QUERY_PRODUCT_DETAILS_ASYNC");
			int initToken = ParcelSupport.initToken;
			data.writeStrongBinder(callbackStub);
			try {
				// FLAG_ONEWAY: the call does not wait and no reply parcel is used.
				// The result comes back through callbackStub.
				proxy.remote.transact(1, data, null, IBinder.FLAG_ONEWAY);
			} finally {
				// Recycled in finally, so the parcel is released even when transact throws.
				data.recycle();
			}
		} catch (Exception e) {
			billingClient.logFailure(
					BillingEventType.BILLING_OVERRIDE_SERVICE_CALL_EXCEPTION, 28, BillingResults.SERVICE_CALL_FAILED);
			BillingLogger.logWarning("BillingClientTesting",
					"An error occurred while retrieving billing override.", e);
			overrideCallback.onResult(0);
		}
		return "billingOverrideService.getBillingOverride";
	}

	/**
	 * Links both ways: the writer's wrapper points back at this handler, which writeGroup's
	 * schema.writeTo then receives.
	 */
	public DelegatingHandler(CodedOutputWriter writer) {
		this.mode = 6;
		Charset charset = ProtoInternal.UTF_8;
		this.delegate = writer;
		writer.wrapper = this;
	}

	/**
	 * Mode 22 leaves the delegate null. Every other mode stores a main-looper Handler created with
	 * the asynchronous flag.
	 */
	public DelegatingHandler(int mode) {
		this.mode = mode;
		switch (mode) {
			case 22:
				return;
			default:
				Looper mainLooper = Looper.getMainLooper();
				Handler handler;
				// API 28 and later use createAsync. Older versions reach the three-argument
				// constructor by reflection and fall back to a plain Handler when it cannot be
				// reached.
				if (Build.VERSION.SDK_INT >= 28) {
					handler = HandlerCompatApi28.createAsync(mainLooper);
				} else {
					try {
						Class booleanType = Boolean.TYPE;
						Class callbackType = Handler.Callback.class;
						handler = (Handler) Handler.class.getDeclaredConstructor(Looper.class, callbackType, booleanType)
								.newInstance(mainLooper, null, Boolean.TRUE);
					} catch (IllegalAccessException | InstantiationException | NoSuchMethodException e) {
						Log.w("HandlerCompat",
								"Unable to invoke Handler(Looper, Callback, boolean) constructor", e);
						handler = new Handler(mainLooper);
					} catch (InvocationTargetException e2) {
						// An exception thrown by the constructor itself is unwrapped. Runtime
						// exceptions and errors are rethrown as they are, and other causes go
						// through ExceptionHelper.rethrow.
						Throwable cause = e2.getCause();
						if (cause instanceof RuntimeException) {
							throw ((RuntimeException) cause);
						}
						if (cause instanceof Error) {
							throw ((Error) cause);
						}
						ExceptionHelper.rethrow(cause);
						throw null;
					}
				}
				this.delegate = handler;
				return;
		}
	}

	/**
	 * Generic form: the caller supplies a delegate whose type matches the methods they will call
	 * under this mode.
	 */
	public DelegatingHandler(Object delegate, int mode) {
		this.mode = mode;
		this.delegate = delegate;
	}
}
