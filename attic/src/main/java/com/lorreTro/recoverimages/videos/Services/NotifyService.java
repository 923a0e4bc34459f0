// NotificationManagerCompat.notify(tag, id, notification) internals (side channel), inlined in
// NotifyService.showNotification; replaced there by manager.notify(null, 101, notification). Not built.
import compat.NotifyTask;
import compat.SideChannelManager;

                Bundle extras = notification.extras;
                boolean useSideChannel = false;
                // The side channel is used only when the built notification carries this extra.
                // The manager is created lazily under the shared lock, so only one instance
                // exists.
                if ((extras != null && extras.getBoolean("android.support.useSideChannel"))) {
                    useSideChannel = true;
                }
                else useSideChannel = false;

                if (useSideChannel) {

                    NotifyTask notifyTask = new NotifyTask(getPackageName(), notification);

                    synchronized (NotificationHelper.lock) {
                        if (NotificationHelper.sideChannelManager == null) {
                            NotificationHelper.sideChannelManager = new SideChannelManager(this.getApplicationContext());
                        }
                        NotificationHelper.sideChannelManager.handler.obtainMessage(0, notifyTask).sendToTarget();
                    }

                    manager.notificationManager.cancel(null, 101);


                } else {

