package unnamed;

/**
 * One item of the news message module (a model class of the Realm news modules io.realm.LeNews*ModuleMediator). Only the
 * mediators name it; no field of it is read or written by the app's code.
 */
public class NewsMessageItem {
}
